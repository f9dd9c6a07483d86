/*
 * Lists stored push messages, newest first, and reloads them from the local message database on
 * every resume and on either pull gesture. Each reload runs the query as a background task, puts
 * in a fresh adapter, and shows the no-message panel when the list is empty. Tapping a row opens
 * the detail screen with a parcelled copy of that message, then marks the message read both in
 * memory and in the database.
 */
package com.syrazo.amps.message;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrazo.amps.R;
import com.syrazo.amps.base.NavigationBarActivity;

import java.util.List;

/**
 * 信息中心
 *
 */
public class MessageActivity extends NavigationBarActivity implements OnItemClickListener,
        OnRefreshListener2<ListView> {

    MessageDatabase database;
    MessageAdapter adapter;
    PullToRefreshListView listView;
    AsyncTask<Void, Void, List<MessageDto>> loadTask;

    private void createRootLayout() {

        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        loadTask = new AsyncTask<Void, Void, List<MessageDto>>() {

            @Override
            protected List<MessageDto> doInBackground(Void... params) {
                return database.queryAll();
            }

            protected void onPostExecute(List<MessageDto> result) {
                adapter = new MessageAdapter(MessageActivity.this, MessageActivity.this, result);
                listView.setAdapter(adapter);
                listView.onRefreshComplete();
                // A null result and an empty result both show the no-message panel in place of the
                // list.
                if (result == null || result.size() == 0) {
                    findViewById(R.id.message_lrel_no_msg).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.message_lrel_no_msg).setVisibility(View.GONE);
                }
            }

            @Override
            protected void onPreExecute() {
                // A pull gesture has already put the list into its refreshing state, so only
                // reloads started from onResume need the indicator turned on here.
                if (!listView.isRefreshing()) {
                    listView.setRefreshing(true);
                }
                super.onPreExecute();
            }

        };
        loadTask.execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle(R.string.more_notification_center);

        listView = (PullToRefreshListView) findViewById(R.id.message_list);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        database = MessageDatabase.getInstance(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageDto item = (MessageDto) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, MessageDetailActivity.class);
        intent.putExtra("param_content", item);
        startActivity(intent);

        // Only an unread item costs a database write; the row icon changes once
        // notifyDataSetChanged redraws the list.
        if (!item.read) {
            item.read = true;
            database.update(item);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        createRootLayout();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        createRootLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the list clears all push notifications currently shown.
        JPushInterface.clearAllNotifications(this);

        createRootLayout();
    }

}
