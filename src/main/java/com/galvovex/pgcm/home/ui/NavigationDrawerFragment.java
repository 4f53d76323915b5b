package com.galvovex.pgcm.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.pgcm.util.StringUtils;

/**
 * The home's side drawer: the user's picture, name and points at its head (a tap logs in, or
 * opens the user's details). The home opens and closes it and keeps its head up to date.
 */
public class NavigationDrawerFragment extends Fragment {

    /** The home hears which entry of the drawer was chosen. */
    public interface NavigationDrawerListener {
        void onNavigationDrawerItemSelected(int position);
    }

    public View header;
    public ImageView loginHeadLeft;
    public ImageView loginHeadLeftBg;
    public TextView titleNicknameLeft;
    public TextView tvUserScore;
    public TextView name;
    /** "审核中" beside the name while the new name is reviewed; the shadow over the picture (shadow mode). */
    public TextView name_audit_tv;
    public ImageView header_shadow_img;
    public TextView header_shadow_tv;
    /** The head is shown again when the drawer opens next. */
    public boolean needRefresh;

    private DrawerLayout drawerLayout;
    private View fragmentContainer;
    private Activity host;
    private AccountBaseInfo.InteractionEntity interaction;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        header = view.findViewById(R.id.left_header);
        loginHeadLeft = view.findViewById(R.id.left_login_head);
        loginHeadLeftBg = view.findViewById(R.id.left_login_head_bg);
        titleNicknameLeft = view.findViewById(R.id.left_nickname);
        tvUserScore = view.findViewById(R.id.left_user_score);
        name = titleNicknameLeft;
        name_audit_tv = view.findViewById(R.id.name_audit_tv);
        header_shadow_img = view.findViewById(R.id.header_shadow_img);
        header_shadow_tv = view.findViewById(R.id.header_shadow_tv);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginState.isLogin) {
                    startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                } else {
                    new OneKeyLoginHelper(getActivity(), getContext(), null);
                }
                closeDrawer();
            }
        });
        updateLoginInfo(ReaderApplication.getInstace().getAccountInfo()); // the user logged in when the home starts
        return view;
    }

    /** Joins the drawer to the home's DrawerLayout (bottomNavType: the home's bottom navigation type). */
    public void setUp(Activity activity, Toolbar toolbar, int fragmentId, DrawerLayout drawerLayout, String bottomNavType) {
        this.host = activity;
        this.drawerLayout = drawerLayout;
        this.fragmentContainer = activity.findViewById(fragmentId);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (needRefresh) {
                    needRefresh = false;
                    resetDrawer();
                }
            }
        });
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && fragmentContainer != null && drawerLayout.isDrawerOpen(fragmentContainer);
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /** After a logout: the head shows no user. */
    public void resetDrawer() {
        setUserInfo(null);
        setUserIcon(null);
        updateInteraction(null);
    }

    public void setUserInfo(Account account) {
        if (titleNicknameLeft == null) {
            return;
        }
        titleNicknameLeft.setText(account == null ? getString(R.string.please_login) : StringUtils.safe(account.getNickName()));
        tvUserScore.setText(account == null ? "" : String.valueOf(account.getScores()));
    }

    public void setUserIcon(String faceUrl) {
        if (loginHeadLeft == null) {
            return;
        }
        if (StringUtils.isEmpty(faceUrl)) {
            loginHeadLeft.setImageResource(R.drawable.sub_normal_icon11);
        } else {
            Glide.with(this).load(faceUrl).placeholder(R.drawable.sub_normal_icon11).into(loginHeadLeft);
        }
    }

    public void updateLoginInfo(Account account) {
        setUserInfo(account);
        setUserIcon(account == null ? null : account.getFaceUrl());
    }

    /** The unread replies of the user (shown by the drawer's entries). */
    public void updateInteraction(AccountBaseInfo.InteractionEntity interaction) {
        this.interaction = interaction;
    }
}
