/*
 * Lets the user tick meeting participants from a pool and hands the ticked ones back to the
 * calling screen as the "personList" result. getData builds the pool from the server rows plus the
 * external people kept by FileUtil, minus anyone in the caller's own "personList" extra, and
 * OtherParticipantActivity can add more external people to it. search copies the people whose
 * names contain the typed text from personList into searchList, which backs the adapter, and posts
 * a message whose handler redraws the list and recounts ticks. Ticks live on the shared Person
 * objects, so both lists see them, and save gathers them from the whole pool; both the save button
 * and back run save.
 */
package com.caltatix.affairs.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltatix.affairs.R;
import com.caltatix.affairs.common.activity.BaseActivity;
import com.caltatix.affairs.common.http.BaseResponse;
import com.caltatix.affairs.common.http.HttpResponseListener;
import com.caltatix.affairs.common.mode.Person;
import com.caltatix.affairs.common.view.SearchView;
import com.caltatix.affairs.meeting.adapter.SelectPersonAdapter;
import com.caltatix.affairs.meeting.http.MeetingHttp;
import com.caltatix.affairs.util.FileUtil;
import com.caltatix.affairs.util.MyLog;
import com.caltatix.affairs.util.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AddParticipantsActivity extends BaseActivity {

    /**
     * Posted by search so that the empty-view toggle and the ticked count are updated through the
     * handler after searchList changes.
     */
    private static final int MESSAGE_REFRESH_LIST = 1009;

    /**
     * Request code for OtherParticipantActivity; onActivityResult reads a person only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * Posted after a new external person is added, to rerun search with the current text so the
     * person shows up if the name matches.
     */
    private static final int MESSAGE_REFRESH_SEARCH = 1010;

    /**
     * Last filter text. It starts empty, and every string contains the empty string, so the first
     * search shows the whole pool.
     */
    String searchText = "";

    /**
     * Whole pool of people, ticked or not. Copy-on-write lists let getData remove from this list
     * inside a for-each loop: the loop walks a snapshot, so no ConcurrentModificationException is
     * thrown.
     */
    List<Person> personList;
    /**
     * Filtered subset of personList that the adapter shows; list positions index into it.
     */
    List<Person> searchList;
    /**
     * External people, loaded from FileUtil at start and saved back each time one is added;
     * getData appends them after the server rows.
     */
    List<Person> otherList;
    /**
     * People the caller already has; getData drops matching people from the pool. This is null
     * when the extra is absent.
     */
    List<Person> intentList;

    RelativeLayout no_data_rl;
    TextView number;

    ListView listView;
    SelectPersonAdapter adapter;

    @Override
    protected void initView() {

        personList = new CopyOnWriteArrayList<>();
        otherList = new CopyOnWriteArrayList<>();

        searchList = new CopyOnWriteArrayList<>();
        // Stored external people join the pool at once, before the server list arrives.
        List<Person> storedList = FileUtil.getOtherPersonList();
        if (storedList != null && !storedList.isEmpty()){
            MyLog.d("外部参与人个数：" + storedList.size());
            for (Person person : storedList){
                // a stored tick is not carried into a new pick
                person.setSelect(false);
            }
            otherList.addAll(storedList);
            this.personList.addAll(storedList);
        }

        intentList = (List<Person>) getIntent().getSerializableExtra("personList");

        RelativeLayout rl = findViewById(R.id.number_rl);
        ViewUtil.setViewLayoutParam(rl, ViewGroup.LayoutParams.MATCH_PARENT,70,0,0,0,0);

        number = findViewById(R.id.number);
        ViewUtil.setViewLayoutParam(number, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0,0,30,0);
        ViewUtil.setTextSize(number,32);
        // The count starts at 0, and refreshList keeps it in step with the ticks.
        number.setText(getString(R.string.select_number, 0));

        TextView select_all = findViewById(R.id.select_all);
        ViewUtil.setViewLayoutParam(select_all, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,30);
        ViewUtil.setTextSize(select_all,32);
        addOnClickListener(select_all);

        SearchView searchView = findViewById(R.id.search_view);
        ViewUtil.setViewLayoutParam(searchView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,20,0,20,20);
        searchView.setListener(new SearchView.SearchListener() {
            @Override
            public void afterTextChanged(String text) {

                search(text);
                // the list hears of the change before its next layout or tap
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }

            @Override
            public void clickEdit() {

            }
        });
        no_data_rl = findViewById(R.id.no_data_rl);
        View no_data_image = findViewById(R.id.no_data_image);
        ViewUtil.setViewLayoutParam(no_data_image, 211,221,0,0,0,0);
        TextView no_data_text = findViewById(R.id.no_data_text);
        ViewUtil.setTextSize(no_data_text,30);
        no_data_text.setText(R.string.no_search_result);

        listView = findViewById(R.id.list_view);

        ViewUtil.setViewLayoutParam(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,0,0,30,30);

        // The adapter holds searchList itself, so search changes the rows by editing that list in
        // place and then notifying.
        adapter = new SelectPersonAdapter(this, searchList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        RelativeLayout other_rl = findViewById(R.id.other_rl);
        ViewUtil.setViewLayoutParam(other_rl,ViewGroup.LayoutParams.MATCH_PARENT,90,0,0,0,0);
        addOnClickListener(other_rl);
        TextView other = findViewById(R.id.other);
        ViewUtil.setTextSize(other,32);
        ViewUtil.setViewLayoutParam(other, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,40,0);

        View bottom_rl = findViewById(R.id.bottom_rl);
        ViewUtil.setViewLayoutParam(bottom_rl,ViewGroup.LayoutParams.MATCH_PARENT,100,0,0,0,0);
        Button reset = findViewById(R.id.reset);
        ViewUtil.setViewLayoutParam(reset,300,60,0,0,40,0);
        ViewUtil.setTextSize(reset,30);
        addOnClickListener(reset);
        Button save = findViewById(R.id.save);
        ViewUtil.setViewLayoutParam(save,300,60,0,0,0,40);
        ViewUtil.setTextSize(save,30);
        addOnClickListener(save);


        // Requested last, after the adapter and the views that its callbacks touch have been set
        // up.
        getData();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position refers to the filtered list, so searchList is indexed, not personList.
            // Toggling changes the shared Person, which personList also holds, so the tick counts
            // in refreshList and save.
            Person person = searchList.get(position);
            person.setSelect(!person.isSelect());
            MyLog.d("点击：" + person.getName()+", 是否被选择：" + person.isSelect());
            refreshList();
        }
    };

    @Override
    protected void click(View view) {

        switch (view.getId()){

            case R.id.select_all:
                selectAll();
                break;

            case R.id.other_rl:

                Intent intent = new Intent(this, OtherParticipantActivity.class);
                // The added person comes back in onActivityResult under REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.reset:

                reset();
                break;

            case R.id.save:

                // save sets the result first, so finish returns it to the caller.
                save();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d("onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);

        if (requestCode == REQUEST_CODE){

            if (resultCode == Activity.RESULT_OK){

                // The new external person is written to storage before it is ticked, then added to
                // the pool ticked so that it counts as chosen straight away.
                Person person = (Person)data.getSerializableExtra("person");
                otherList.add(person);
                FileUtil.saveOtherPersonList(otherList);

                person.setSelect(true);
                personList.add(person);
                handler.sendEmptyMessage(MESSAGE_REFRESH_SEARCH);
            }
        }
    }


    /**
     * Keeps the text for later reruns and rebuilds searchList from personList with a
     * case-sensitive substring match on the name; redrawing is left to the handler. Example: with
     * names "Anna" and "Joan", the text "an" keeps only "Joan", and "" keeps both.
     */
    private void search(String text){

        this.searchText = text;

        searchList.clear();
        for (Person person : personList){

            if (person.getName().contains(text)){

                searchList.add(person);
            }
        }
        handler.sendEmptyMessage(MESSAGE_REFRESH_LIST);
    }

    /**
     * Ticks only the people now visible in searchList, so under a filter select-all reaches only
     * the matches; people hidden by the filter keep their state.
     */
    private void selectAll(){

        for (Person person : searchList){

            person.setSelect(true);
        }
        refreshList();
    }

    /**
     * Unlike selectAll, this clears every person in the pool, including those the filter hides.
     */
    private void reset(){

        for (Person person : personList){

            person.setSelect(false);
        }
        refreshList();
    }

    /**
     * Gathers the ticked people into a new list in pool order and sets it as the OK result; it
     * does not finish the screen itself.
     */
    private void save(){

        MyLog.d("=========save()===========");
        List<Person> selectedList = new ArrayList<>();
        for (Person person : this.personList){

            if (person.isSelect()){

                selectedList.add(person);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("personList",(Serializable)selectedList);
        MyLog.d("返回数据：" + selectedList.size());
        setResult(Activity.RESULT_OK, intent);
    }


    /**
     * Notifies the adapter and counts ticks over the whole pool, not just the visible rows.
     * Example: with 5 people ticked and a filter showing 2 of them, the label still shows 5.
     */
    private void refreshList(){

        MyLog.d("========refreshList()=========");
        adapter.notifyDataSetChanged();

        int total = 0;
        for (Person person : personList){

            if (person.isSelect()){

                total++;
            }
        }
        number.setText(getString(R.string.select_number, total));
    }

    @Override
    protected String title() {

        return getString(R.string.add_participants);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_participants;
    }

    @Override
    protected boolean showBack() {
        return true;
    }

    @Override
    protected boolean showHelp() {
        return false;
    }

    @Override
    protected void handleMsg(Message msg) {

        switch (msg.what){

            case MESSAGE_REFRESH_LIST:

                // Emptiness is judged on the filtered list, so a filter with no matches shows the
                // no-search-result view in place of the list.
                if (searchList.isEmpty()){
                    no_data_rl.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }else{
                    no_data_rl.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                refreshList();
                break;

            case MESSAGE_REFRESH_SEARCH:

                // Rerunning search posts MESSAGE_REFRESH_LIST in turn, which redraws and recounts.
                search(searchText);
                break;
        }
    }

    @Override
    public void back() {
        MyLog.d("=========back()===========");
        // Selections are also returned when leaving through the back action, not only through the
        // save button. save sets the result before super.back() finishes the screen.
        save();
        super.back();
    }

    private void getData(){

        MeetingHttp.getParticipants(new HttpResponseListener<Person>() {
            @Override
            public void success(BaseResponse<Person> response) {

                // The server rows replace the pool; the external people loaded from FileUtil in
                // initView are kept after them.
                personList.clear();
                personList.addAll(response.getRows());
                personList.addAll(otherList);

                if (intentList != null && !intentList.isEmpty()) {

                    // drop people the caller has already selected
                    for (Person chosen : intentList) {

                        // Each match is removed from personList while that list is being iterated,
                        // and the copy-on-write iterator keeps walking its snapshot, so later
                        // people are still checked. Example: a chosen person with user id 7 drops
                        // pool person 7. A chosen person with id 0 and phone A drops an id-0
                        // person with phone A but keeps one with phone B.
                        for (Person person : personList) {

                            // external people all have user id 0, so their phone numbers
                            // tell them apart
                            if (chosen.getUserId() == person.getUserId() && (person.getUserId() != 0
                                    || TextUtils.equals(chosen.getPhone(), person.getPhone()))) {

                                MyLog.d("删除：" + person.getName());
                                personList.remove(person);
                            }
                        }
                    }
                }else{

                    MyLog.d("已选列表为空");
                }
                // keeps the filter the user may have typed while the list was loading
                search(searchText);
            }

            @Override
            public void fail(String msg) {
                // On failure the pool keeps only the stored external people and search is not
                // rerun, so the shown list stays as it was.
                toast(msg);
            }
        });
    }
}
