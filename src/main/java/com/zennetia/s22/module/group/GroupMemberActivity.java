/*
 * Group member list screen. It parses a GroupBean from the "groupDetail" extra, then hosts a
 * TabTopFragment in fl_member_content, which receives the group id and manager flag as a
 * serialized GroupMemberReq plus the tab list from BaseConstants. The search box above the list
 * filters only when the search button is pressed, by passing the trimmed text to the fragment's
 * setKeyword. A result for request code 1001 with type "1" sends the user to the chat tab of
 * MainActivity.
 */
package com.zennetia.s22.module.group;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetia.s22.R;
import com.zennetia.s22.app.BaseApps;
import com.zennetia.s22.constants.BaseConstants;
import com.zennetia.s22.entity.GroupBean;
import com.zennetia.s22.entity.StringItemList;
import com.zennetia.s22.http.bean.entity.GroupMemberReq;
import com.zennetia.s22.module.group.fragment.tab.TabTopFragment;
import com.zennetia.s22.ui.MainActivity;
import com.zennetia.s22.ui.base.BaseActivity;
import com.zennetia.s22.util.base.JumpActivityUtil;
import com.zennetia.s22.util.base.SPUtils;

/**
 * Describe: 群成员列表
 */
public class GroupMemberActivity extends BaseActivity {

    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.tv_search)
    TextView tvSearch;


    /**
     * Set once in initFragment; onClick relies on it being non-null when search is pressed.
     */
    private TabTopFragment tabFragment;

    private GroupBean mItem;

    @Override
    public boolean showBaseTitle() {
        return true;
    }

    @Override
    protected void initEvent() {
        // initIntentData must run before initFragment, which reads mItem's id and manager flag.
        setBaseTitleContent("群成员");
        initIntentData();
        initListener();
        initFragment();
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StringItemList ls = new StringItemList();
        ls.setList(BaseConstants.getGroupMemberTabList());
        GroupMemberReq req = new GroupMemberReq();
        req.setId(mItem.getId());
        req.setManager(mItem.isManager());
        // The fragment is kept in tabFragment because onClick later calls setKeyword on it.
        fragmentTransaction.add(R.id.fl_member_content,
                tabFragment = TabTopFragment.getInstance(JSON.toJSONString(req),
                        JSON.toJSONString(ls), "0", 1), "tab");
        fragmentTransaction.show(tabFragment);
        fragmentTransaction.commit();
    }

    private void initIntentData() {
        mItem = JSONObject.parseObject(getIntent().getStringExtra("groupDetail"), GroupBean.class);
    }

    private void initListener() {
        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only while the box has text, and that includes text made
                // only of spaces.
                if (TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                // A blank box trims to "", so the fragment receives an empty keyword.
                String etStr = et.getText().toString().trim();
                tabFragment.setKeyword(etStr);
                break;
            case R.id.iv_clear:
                // Clearing the text does not reset the fragment's keyword; that changes only on
                // the next search press.
                et.setText("");
                et.setHint("请输入昵称");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1001 == requestCode) {
            if (resultCode == RESULT_OK && null != data) {
                String type = data.getStringExtra("type");
                // Stores the chat tab choice under CHAT_CHOOSE, then starts MainActivity and
                // finishes this screen. Any other type, or a result that is not OK, leaves the
                // screen as it is.
                if (!TextUtils.isEmpty(type) && "1".equals(type)) {
                    SPUtils.put(BaseApps.getInstance(),
                            "CHAT_CHOOSE", String.valueOf(MainActivity.TAB_CHAT));
                    JumpActivityUtil.startActivityFinish(this, MainActivity.class);
                }
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_group_member;
    }
}
