<html><head><meta charset="utf-8"><title>有米任务</title></head><body><h3>有米任务</h3></body></html>
