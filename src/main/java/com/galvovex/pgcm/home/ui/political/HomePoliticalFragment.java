package com.galvovex.pgcm.home.ui.political;

/**
 * The political column's page where a service entry shows it full screen (ServiceComonActivityK).
 */
public class HomePoliticalFragment extends HomePoliticalTabFragment {
}
