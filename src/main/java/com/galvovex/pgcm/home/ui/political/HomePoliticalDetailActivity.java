package com.galvovex.pgcm.home.ui.political;

/**
 * The page of one person of a political column ("political_column"): the person's articles,
 * titled with the name.
 */
public class HomePoliticalDetailActivity extends HomePoliticalListActivity {

    @Override
    protected String personKey() {
        return "political_column";
    }
}
