<html><head><meta charset="utf-8"><title>群访问图</title></head><body><h3>群访问图</h3></body></html>
