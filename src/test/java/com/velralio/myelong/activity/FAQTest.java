/*
 * One Robolectric test of FAQActivity and FAQDetailsActivity, driven by the faq_titles and
 * faq_point string arrays. The topic list must show the first and fifth titles; clicking position
 * 4 starts the details screen, which shows that title and points 0 and 2 but shows point 1 only
 * after group 0 is expanded. Clicking position 0 on the same list instead starts WebViewActivity
 * with URL_HOTEL_BOOL and the first title.
 */
package com.velralio.myelong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dp.android.elong.AppConstants;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.myelong.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FAQ: the topic list, a topic's questions and answers, and the first row's web page. */
@RunWith(RobolectricTestRunner.class)
public class FAQTest {

    @Test
    public void topicsOpenTheirQuestionsAndTheFirstOpensTheWebPage() {
        FAQActivity faq = Screens.open(FAQActivity.class, new Intent());
        String[] titles = faq.getResources().getStringArray(R.array.faq_titles);
        String list = Screens.visibleText(faq.getWindow().getDecorView());
        assertTrue(list, list.contains(titles[0]) && list.contains(titles[4]));

        ListView topics = (ListView) faq.findViewById(R.id.blocklist_list);
        // Position 4 is the fifth topic; it leads to the details screen, while position 0 below
        // leads to a web page.
        shadowOf(topics).performItemClick(4);
        Intent next = shadowOf(faq).getNextStartedActivity();
        assertEquals(FAQDetailsActivity.class.getName(), next.getComponent().getClassName());

        FAQDetailsActivity details = Screens.open(FAQDetailsActivity.class, next);
        View root = details.getWindow().getDecorView();
        String[] points = details.getResources().getStringArray(R.array.faq_point);
        String shown = Screens.visibleText(root);
        assertTrue(shown, shown.contains(titles[4]) && shown.contains(points[0]) && shown.contains(points[2]));
        // Point 0 is expected to contain the topic's title, so it works as the group header.
        assertTrue(points[0].contains(titles[4]));
        // Point 1 stays hidden while group 0 is collapsed, and expanding the group must reveal it.
        assertFalse(shown, shown.contains(points[1]));
        ((ExpandableListView) details.findViewById(R.id.faqdetails_list)).expandGroup(0);
        Screens.settle(100);
        shown = Screens.visibleText(root);
        assertTrue(shown, shown.contains(points[1]));

        // topics still belongs to the list screen; opening the details screen separately does not
        // change it.
        shadowOf(topics).performItemClick(0);
        Intent web = shadowOf(faq).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConstants.URL_HOTEL_BOOL, web.getStringExtra("url"));
        assertEquals(titles[0], web.getStringExtra("title"));
    }
}
