package com.galvovex.pgcm.digital;

import com.galvovex.pgcm.base.BaseActivity;

/**
 * 读报里的页面（往期报纸）的基类。
 */
public class BaseFragmentActivity extends BaseActivity {
}
