/*
 * Lets the user pick a school from a list grouped by the first letter of each name's pinyin.
 * initData sets up the list, the pinyin parser and comparator, and SchoolPresenter. The presenter
 * delivers schools through showSchools, which tags each school with a sort letter, sorts the list
 * and hands it to the adapter. Tapping a school returns its name and id as a RESULT_OK result and
 * finishes the screen. Touching a letter on the side bar scrolls to the first school under that
 * letter.
 */
package pyj.fangdu.com.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.SchoolAdapter;
import pyj.fangdu.com.callback.SchoolView;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.SchoolInfo;
import pyj.fangdu.com.presenter.SchoolPresenter;
import pyj.fangdu.com.sortlistview.SideBar;
import pyj.fangdu.com.sortlistview.CharacterParser;
import pyj.fangdu.com.sortlistview.SchoolInfoComparator;
import pyj.fangdu.com.view.TitleBar;

/**
 * 选择学校页
 */

public class SchoolActivity extends BaseActivity implements SchoolView {

    @BindView(R.id.tb_school)
    TitleBar tbSchool;
    @BindView(R.id.rcv_school)
    RecyclerView rcvSchool;
    @BindView(R.id.sb_school)
    SideBar sbSchool;

    // 根据拼音来排列列表里面的数据类
    private SchoolInfoComparator pinyinComparator;
    //汉字转换成拼音的类
    private CharacterParser characterParser;
    // 排序后的学校列表
    private List<SchoolInfo> sourceList;

    private SchoolAdapter adapter;
    // 选择学校列表的接口代理
    private SchoolPresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_school);
        tbSchool.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        // One shared parser instance is used for every pinyin conversion in fillSortLetters.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new SchoolInfoComparator();

        // 初始化学校列表
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false);
        rcvSchool.setLayoutManager(manager);
        adapter = new SchoolAdapter(context);
        rcvSchool.setAdapter(adapter);
        presenter = new SchoolPresenter(context, this);
        // 根据侧边栏的字母滚动列表
        sbSchool.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 根据首字母得到对应的位置，然后滚动列表
                int position = adapter.findPositionForLetter(s.charAt(0));
                if (position != -1) {
                    rcvSchool.scrollToPosition(position);
                }
            }
        });
    }

    @Override
    public void showSchools(List<SchoolInfo> list) {
        // Sort letters are filled in first, and only then does the comparator order the list. The
        // adapter always receives the sorted result.
        sourceList = fillSortLetters(list);
        Collections.sort(sourceList, pinyinComparator);
        adapter.setSchools(sourceList);
        // A new click listener replaces the old one on each delivery, so every school list gets
        // the same handling.
        adapter.setOnSchoolClickListener(new SchoolAdapter.OnSchoolClickListener() {
            @Override
            public void onSchoolClick(SchoolInfo schoolInfo) {
                // The caller reads the "schoolName" and "schoolId" extras from the result this
                // screen returns.
                Intent intent = new Intent();
                intent.putExtra("schoolName", schoolInfo.getSchoolName());
                intent.putExtra("schoolId", schoolInfo.getSchoolId());
                SchoolActivity.this.setResult(RESULT_OK, intent);
                SchoolActivity.this.finish();
            }
        });
    }


    /**
     * Sets each school's sort letter in place on the given objects and returns a new list holding
     * those same objects. For example, a name whose pinyin starts with "b" gets "B", and one
     * starting with a digit or symbol gets "#".
     */
    public List<SchoolInfo> fillSortLetters(List<SchoolInfo> list) {
        List<SchoolInfo> schools = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // 汉字转换成拼音
            String firstLetter = characterParser.toPinyin(list.get(i).getSchoolName()).substring(0, 1)
                    .toUpperCase();
            if (firstLetter != null) {
                // 正则表达式，判断首字母是否是英文字母
                if (firstLetter.matches("[A-Z]")) {
                    list.get(i).setSortLetters(firstLetter.toUpperCase());
                } else {
                    list.get(i).setSortLetters("#");
                }
                schools.add(list.get(i));
            }
        }
        return schools;
    }

}
