package com.galvovex.pgcm.bean;

/**
 * Turns the columns of the column APIs into the Column that screens take as the "column" extra.
 */
public class ExchangeColumnBean {

    public static Column exchangeNewColumn(NewColumn newColumn) {
        return Column.NewColumn2ColumnBean(newColumn);
    }
}
