<html><head><meta charset="utf-8"><title>微商学院</title></head><body><h3>微商学院</h3></body></html>
