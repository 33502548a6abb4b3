package com.bririrex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * From the drawer's profile, the own feed, a clip's detail, its comment box opens the editor;
 * the editor's emoji panel puts two emoji in the text, and sending posts the comment. An empty
 * comment, sent from the editor that the detail's emoji icon opens with the panel, is not posted.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentEmojiTest extends AccountJobs {

    @Test
    public void commentsWithEmojiFromTheDetail() throws Exception {
        final PaiUDetailActivity detail = openDetail(FeedListJobsTest.feedWithAClip(main));

        click(detail, R.id.comment_editText);
        Intent open = shadowOf(detail).peekNextStartedActivityForResult().intent;
        EmojiconEditTextActivity editor = (EmojiconEditTextActivity) follow(detail);
        assertEquals(null, editor.findViewById(R.id.gridview));
        click(editor, R.id.tag_emojicon_toggle);
        GridView firstPage = (GridView) editor.findViewById(R.id.gridview);
        firstPage.getChildAt(0).performClick();
        firstPage.getChildAt(1).performClick();
        ((TextView) editor.findViewById(R.id.tag_edit)).append(" nice view");
        String comment = "\u263a\ud83d\ude03 nice view";
        assertEquals(String.valueOf(comment.length()), text(editor, R.id.tag_text_count));
        click(editor, R.id.tag_post);
        assertTrue(editor.isFinishing());
        shadowOf(detail).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        final long id = detail.resfrag.id;
        assertTrue(shows(detail, 1));
        assertEquals(comment, detail.comments.get(0).comment);
        List<ResComment> onCloud = account().paiyouqManager.listComments(id, 1, 10);
        assertEquals(1, onCloud.size());
        assertEquals(comment, onCloud.get(0).comment);

        // the detail's emoji icon opens the editor with the panel; an empty comment goes nowhere
        click(detail, R.id.emojiconView);
        open = shadowOf(detail).peekNextStartedActivityForResult().intent;
        editor = (EmojiconEditTextActivity) follow(detail);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.gridview).getVisibility());
        assertFalse(editor.findViewById(R.id.tag_post).isEnabled());
        click(editor, R.id.tag_post);
        shadowOf(detail).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        Thread.sleep(200);
        idle();
        assertEquals(1, account().paiyouqManager.listComments(id, 1, 10).size());
    }

    /** A comment posted elsewhere while the detail is open shifts the pages; pulling still loads all older ones. */
    @Test
    public void pullLoadsAllOlderCommentsAfterOneArrivesMeanwhile() throws Exception {
        final PaiUListActivity list = FeedListJobsTest.feedWithAClip(main);
        ResComment c = new ResComment();
        c.fragId = list.hotResfrags.get(0).id;
        for (int i = 1; i <= 25; i++) {
            c.commitDate = i * 1000L;
            assertEquals(0, account().paiyouqManager.saveComment(c));
        }
        PaiUDetailActivity detail = openDetail(list);
        assertTrue(shows(detail, 10));
        // one more comes from another phone, at the top of the cloud's pages
        c.commitDate = 26000L;
        assertEquals(0, account().paiyouqManager.saveComment(c));
        detail.onRefresh(detail.listView);
        assertTrue(shows(detail, 19));
        detail.onRefresh(detail.listView);
        assertTrue("the pulls load all 25 older comments", shows(detail, 25));
    }

    /** The clip's detail, opened from its row in the feed. */
    static PaiUDetailActivity openDetail(final PaiUListActivity list) throws Exception {
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.detail_btn) != null;
            }
        }));
        click(list, R.id.detail_btn);
        return (PaiUDetailActivity) follow(list);
    }

    static boolean shows(final PaiUDetailActivity detail, final int comments) throws Exception {
        return await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.comments.size() == comments;
            }
        });
    }
}
