package app.handlers;

import android.widget.ListView;

import villa.livevideochat.randomcall.videocall.activity.ChatActivity;

/**
 * Runnable that selects the last row of ChatActivity's chat list so the newest message is shown;
 * e.g. with 10 rows it selects index 9.
 */
public class ScrollToBottomTask implements Runnable {
    public final ChatActivity activity;

    public ScrollToBottomTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        ListView listView = this.activity.chatListView;
        listView.setSelection(listView.getCount() - 1);
    }
}
