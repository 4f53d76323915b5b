/*
 * Lists the files in AppPaths.audioDownloadPath and lets a long press delete one after a confirm
 * dialog. Each load rebuilds two parallel lists in the same order: files holds the File objects
 * and the adapter holds their names. A list position therefore indexes both, and the delete
 * handler relies on this.
 */
package com.galvovex.pgcm.audio.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.AppPaths;

import java.io.File;
import java.util.ArrayList;

/**
 * My downloads: the audio files saved for listening offline (AppPaths.audioDownloadPath); a long
 * press deletes one.
 */
public class DownloadActivity extends BaseActivity {

    /**
     * Kept in step with the adapter's names, index for index, so a clicked position maps to its
     * file.
     */
    private final ArrayList<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_comon;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_download_title);
    }

    @Override
    protected void initViews() {
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.service_comon_fl)).addView(list);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(mContext).setMessage(R.string.my_download_delete)
                        .setPositiveButton(R.string.base_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result of delete is not checked; load then lists whatever is
                                // still on disk, so a file that could not be deleted simply
                                // reappears.
                                files.get(position).delete();
                                load();
                            }
                        }).setNegativeButton(R.string.base_cancle, null).show();
                // Returning true consumes the long press, so it does not also count as a normal
                // click.
                return true;
            }
        });
        load();
    }

    private void load() {
        // Both lists are emptied together, which keeps their indices aligned after a reload.
        files.clear();
        adapter.clear();
        // A null path, a path that is not a directory, or a failed read makes listFiles return
        // null, and the screen then shows an empty list.
        File[] saved = AppPaths.audioDownloadPath == null ? null : new File(AppPaths.audioDownloadPath).listFiles();
        if (saved != null) {
            for (File file : saved) {
                // Subdirectories are skipped; only plain files are listed.
                if (file.isFile()) {
                    files.add(file);
                    adapter.add(file.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
