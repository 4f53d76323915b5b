/*
 * Keeps one table row per praised question, holding the question id, its praise count and the
 * whole entity as Gson JSON. A row's presence is the praised mark. Each method opens the database
 * helper's connection and closes it before returning.
 */
package com.galvovex.pgcm.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.google.gson.Gson;

/**
 * @ClassName: AskBarQuestionDao
 * @Description: 本地记录已点赞的问答(存储于数据库)；有记录即表示已点赞
 */
public class AskBarQuestionDao {

    static final String TABLE = "askbarquestionlib";

    private NewsDbHelper dbHelper;

    public AskBarQuestionDao(Context context) {
        dbHelper = new NewsDbHelper(context);
    }

    /**
     * Records the question as praised by the user, with its praise count.
     */
    public boolean saveQuestion(AskBarPlusQuestListResponse.ListEntity question) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("QID", question.getQid());
        args.put("PRAISE_COUNT", question.getPraiseCount());
        args.put("DATA", new Gson().toJson(question));
        // SQLite's insert returns the new row id, or -1 on failure, so the check is true only when
        // a row was added.
        long result = db.insert(TABLE, null, args);
        db.close();
        return result > 0;
    }

    /**
     * Returns the stored question, or null when the user has not praised it.
     */
    public AskBarPlusQuestListResponse.ListEntity queryQuestion(int qid) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The projection order fixes the indexes used below: PRAISE_COUNT is index 0 and DATA is
        // index 1.
        Cursor cursor = db.query(TABLE, new String[]{"PRAISE_COUNT", "DATA"}, "QID = ?", new String[]{String.valueOf(qid)}, null, null, null);
        AskBarPlusQuestListResponse.ListEntity question = null;
        if (cursor.moveToFirst()) {
            // The entity is rebuilt from the stored JSON. The count column then overwrites its
            // count, because updatePraiseCount changes only that column and not the JSON.
            question = AskBarPlusQuestListResponse.ListEntity.objectFromData(cursor.getString(1));
            question.setPraiseCount(cursor.getInt(0));
        }
        cursor.close();
        db.close();
        return question;
    }

    /**
     * Stores the count the server returned after a praise.
     */
    public void updatePraiseCount(int qid, int praiseCount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("PRAISE_COUNT", praiseCount);
        // When no row has this qid, nothing is changed, and no row is created.
        db.update(TABLE, args, "QID = ?", new String[]{String.valueOf(qid)});
        db.close();
    }
}
