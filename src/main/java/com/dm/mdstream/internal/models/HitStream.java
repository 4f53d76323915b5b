/*
 * One page of stream results; StreamFragment adds offsetPlusValue to its offset and stops paging
 * when the value is not positive.
 */
package com.dm.mdstream.internal.models;

import java.util.List;

/**
 * get_contents 的返回：置顶文章、推荐文章和下一页偏移的增量
 */
public class HitStream {
    public int errCode;
    public String errMsg;
    public int offsetPlusValue;
    public List<Article> topData;
    public List<Article> data;
}
