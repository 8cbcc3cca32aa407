package com.ixvevio.dzhk.image;

/**
 * 图片读取：JieBanListAdapter只把它作为字段类型，没有用到任何成员。
 */
public class ImageFetcher {
}
