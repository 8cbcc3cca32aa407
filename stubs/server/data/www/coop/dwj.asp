<html><head><meta charset="utf-8"><title>合作任务</title></head><body><h3>合作任务</h3></body></html>
