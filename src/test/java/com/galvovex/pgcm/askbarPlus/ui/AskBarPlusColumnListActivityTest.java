/*
 * Opens the ask-bar column page with a serialized column and the two flags in its extras, waits
 * for the ask bar the server holds to show in the list, taps its row, and checks that the next
 * started screen is the ask-bar detail for article 401. The test server must already be running,
 * and the config is loaded before the activity is built.
 */
package com.galvovex.pgcm.askbarPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ask-bar column (问答+), opened as an article's column link opens it (NewsDetailService): "column", "isAddTopImage", "isFromMyAskbar". */
@RunWith(RobolectricTestRunner.class)
public class AskBarPlusColumnListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void aTappedAskBarOpensThatAskBar() {
        Ui.loadConfig();
        NewColumn column = new NewColumn();
        column.columnID = 4;
        column.columnName = "问答";
        column.columnStyle = "问答+";
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);
        bundle.putBoolean("isAddTopImage", true);
        bundle.putBoolean("isFromMyAskbar", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskBarPlusColumnListActivity.class).putExtras(bundle);
        AskBarPlusColumnListActivity page = Robolectric.buildActivity(AskBarPlusColumnListActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("对话交通局：地铁接驳难题怎么解")));
        ListView list = page.findViewById(R.id.topic_list_fragment);
        // Only rows that are laid out are children, so the loop scans getChildCount, and the
        // adapter position given to performItemClick is the child index plus
        // getFirstVisiblePosition; for child 2 with first visible position 0, that is position 2.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains("对话交通局：地铁接驳难题怎么解")) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AskBarPlusDetailActivity.class.getName(), next.getComponent().getClassName());
        // 401 is the id of the tapped ask bar, the same id the detail page test opens. A missing
        // extra yields the default 0, so the assert fails instead of throwing.
        assertEquals(401, next.getIntExtra("news_id", 0));
    }
}
