/*
 * Binds question-and-answer entries to RecyclerView rows and handles a one-way praise on each
 * answer. onBindViewHolder fills each row from items and restores the per-position expand state
 * kept in expandedStates. It also asks the local AskBarQuestionDao which praise image to show.
 * Tapping the praise area updates the row and the DAO at once, then fetches a token through
 * ColumnApi, signs the request with SignUtils and posts it with Retrofit. A parsed reply is passed
 * on to the AskBarDetailView callback, and row taps go to the optional OnItemClickListener.
 */
package com.galvovex.pgcm.askbarPlus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.galvovex.pgcm.common.AskBarDetailView;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.http.core.api.ApiFactory;
import com.galvovex.pgcm.http.core.api.ApiService;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.provider.AskBarQuestionDao;
import com.galvovex.pgcm.socialHub.ShareHelper;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.widget.ExpandableTextView;
import com.galvovex.pgcm.widget.MoreTextView2;
import com.hjq.toast.ToastUtils;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailAskBarPlusQuestionRVListAdapter extends RecyclerView.Adapter<DetailAskBarPlusQuestionRVListAdapter.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called, and row taps are ignored while it stays null.
     */
    public OnItemClickListener itemClickListener = null;
    private Context context;
    /**
     * The caller's list is used directly, not copied. A null list gives zero rows.
     */
    public ArrayList<AskBarPlusQuestListResponse.ListEntity> items;
    private AskBarDetailView callback;
    /**
     * The application context is cast to ThemeData. themeGray == 1 switches avatars and the praise
     * icon to gray.
     */
    private ThemeData theme = (ThemeData) ReaderApplication.applicationContext;
    /**
     * Local store of praised questions keyed by qid. A stored record means the current user
     * already praised that answer.
     */
    private AskBarQuestionDao praiseProvider;

    /**
     * Remembers, per adapter position, the value last reported by the question text's height
     * callback. A position not present counts as collapsed.
     */
    private HashMap<Integer, Boolean> expandedStates = new HashMap<>();

    public DetailAskBarPlusQuestionRVListAdapter(Context context, AskBarDetailView callback, ArrayList<AskBarPlusQuestListResponse.ListEntity> items) {
        this.context = context;
        this.callback = callback;
        this.items = items;
        praiseProvider = new AskBarQuestionDao(context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public DetailAskBarPlusQuestionRVListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_askbar_plus_detail_question_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Read once, when the adapter is created. Later changes to the application's dialogColor do
     * not reach this adapter.
     */
    private int dialogColor = ReaderApplication.getInstace().dialogColor;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry returns before any view is touched.
        final AskBarPlusQuestListResponse.ListEntity entity = items.get(position);
        if (entity == null) {
            return;
        }

        // Rounded background with a 5dp radius, converted to pixels for the current density and
        // filled with dialogColor.
        holder.ask_icon.setBackground(DrawableUtils.createRoundDrawable(
                DensityUtils.dip2px(context, 5.0F), dialogColor, true, 0));

        String askName = entity.getAskUserName();
        // A blank or null asker name shows a fixed placeholder label. The same rule is used for
        // the answerer's name.
        holder.tvAskbarPlusAskName.setText(StringUtils.isBlank(askName) ? "注销用户" : askName);

        // 1. 恢复展开状态（默认 false，表示折叠）
        Boolean savedState = expandedStates.get(position);
        // With no saved entry for this position, the question text starts collapsed.
        boolean isExpanded = (savedState != null) ? savedState : false;

        // 2. 绑定数据并设置展开状态
        holder.moreTv.bindContent(isExpanded, 4,
                entity.getContent(), new MoreTextView2.OnHeightChangedListener() {
                    // Called by MoreTextView2 with the shown and full heights, based on the 4-line
                    // limit passed above. For example, currentHeight 80 and fullHeight 200 give
                    // true, so the arrow shows and true is stored for this position. Equal heights
                    // give false, which hides the arrow.
                    @Override
                    public void onHeightChanged(int currentHeight, int fullHeight) {
                        // 3. 根据全文高度是否超过限制决定是否显示展开箭头
                        boolean shouldShowExpand = fullHeight > currentHeight;
                        // 如果内容不需要展开，确保状态记录为 false
                        expandedStates.put(position, shouldShowExpand);
                        holder.moreTv.setDownImgVisiable(shouldShowExpand);
                    }
                });

        String askFaceUrl = entity.getAskFaceUrl();
        if (!StringUtils.isEmpty(askFaceUrl)) {
            // RESOURCE caching stores the decoded, transformed image. The placeholder shows while
            // the load runs.
            Glide.with(context).load(askFaceUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.sub_normal_icon11).into(holder.imgAskbarPlusAskFace);
        } else {
            // The placeholder is set explicitly when there is no URL, so a recycled row does not
            // keep the previous entry's avatar.
            holder.imgAskbarPlusAskFace.setImageResource(R.drawable.sub_normal_icon11);
        }


        if (theme.themeGray == 1) {
            ViewGrayUtils.setGray(holder.imgAskbarPlusAskFace);
        }

        holder.imgAskbarPlusAskFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is passed as a string, and the two numbers are passed through unchanged.
                ShareHelper.openUserHome(context, entity.getUid() + "", 4, 0);
            }
        });

        String answerContent = entity.getAnswerContent();
        // The whole answer block, together with its content view, shows only when answer content
        // is non-empty. Otherwise both are set to GONE.
        if (!StringUtils.isEmpty(answerContent)) {
            holder.llAskbarPlusAnswer.setVisibility(View.VISIBLE);
            holder.tvAskbarPlusAnswerContent.setVisibility(View.VISIBLE);

            String answerName = entity.getAnswerName();
            holder.tvAskbarPlusAnswerName.setText(StringUtils.isBlank(answerName) ? "注销用户" : answerName);

            SparseBooleanArray collapsedStatus = new SparseBooleanArray();
            holder.tvAskbarPlusAnswerContent.setText(
                    entity.getAnswerContent(),
                    collapsedStatus,
                    position
            );

            String answerFaceUrl = entity.getAnswerFaceUrl();
            if (!StringUtils.isEmpty(answerFaceUrl)) {
                Glide.with(context).load(answerFaceUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.sub_normal_icon11).into(holder.imgAskbarPlusAnswerFace);
            } else {
                holder.imgAskbarPlusAnswerFace.setImageResource(R.drawable.sub_normal_icon11);
            }

            if (theme.themeGray == 1) {
                ViewGrayUtils.setGray(holder.imgAskbarPlusAnswerFace);
            }
        } else {
            holder.llAskbarPlusAnswer.setVisibility(View.GONE);
            holder.tvAskbarPlusAnswerContent.setVisibility(View.GONE);
        }

        String createTime = entity.getCreateTime();
        // The date text is set only when a create time exists. The IP location is appended
        // directly after the formatted time, with no separator.
        if (!StringUtils.isEmpty(createTime)) {
            String ipdiz = entity.getIpLocation();
            holder.tvAskbarPlusAskDate.setText(DateUtils.formatTime(entity.getCreateTime()) + ipdiz);
        }

        String answerTime = entity.getAnswerTime();
        if (!StringUtils.isEmpty(answerTime)) {
            String answeripdiz = entity.getAnswerIpLocation();
            holder.tvAskbarPlusAnswerDate.setText(DateUtils.formatTime(entity.getAnswerTime()) + answeripdiz);
        }

        // A DAO record for this qid means the answer was already praised, so the cancel image
        // shows in place of the praise image.
        if (praiseProvider.queryQuestion(entity.getQid()) != null) {
            holder.imgAskbarAnwserGreatImage.setVisibility(View.GONE);
            holder.imgAskbarAnwserCancelImage.setVisibility(View.VISIBLE);
        } else {
            holder.imgAskbarAnwserGreatImage.setVisibility(View.VISIBLE);
            holder.imgAskbarAnwserCancelImage.setVisibility(View.GONE);
        }
        holder.tvAskbarPlusAnswerGreatCount.setText(String.valueOf(entity.getPraiseCount()));
        // The floating "+1" text starts hidden on every bind and becomes visible only during the
        // tap animation.
        holder.tvAskbarAnwserDianzan1.setVisibility(View.GONE);
        holder.tvAskbarAnwserDianzan1.setTextColor(dialogColor);
        // The gray-theme variant of the cancel icon is chosen, turned into a bitmap and tinted
        // with dialogColor, so the praised state matches the dialog color.
        Drawable icon_cancel = context.getResources().getDrawable(theme.themeGray == 1 ? R.drawable.great_image_cancle_gray : R.drawable.great_cancel_button_new);
        Bitmap bitmap = BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(icon_cancel), dialogColor);
        Drawable bar_djzan_order = new BitmapDrawable(bitmap);


        holder.imgAskbarAnwserCancelImage.setImageDrawable(bar_djzan_order);

        holder.llAskbarPlusAnswerGreat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible cancel image marks the answer as already praised. The tap then only
                // shows a toast, so each answer can be praised once from this row.
                if (holder.imgAskbarAnwserCancelImage.getVisibility() == View.VISIBLE) {
                    ToastUtils.show(context.getString(R.string.comment_dianzan_des));
                } else {
                    if (holder.tvAskbarPlusAnswerGreatCount != null) {
                        // The images are swapped right away, before any network result, so a
                        // second tap hits the toast branch above.
                        holder.imgAskbarAnwserGreatImage.setVisibility(View.GONE);
                        holder.imgAskbarAnwserCancelImage.setVisibility(View.VISIBLE);
                        // The animation runs on the floating text. When it ends, the count shows
                        // the entity's praise count plus one, and the floating text is hidden and
                        // its animation cleared.
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.dianzan);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation arg0) {
                                holder.tvAskbarPlusAnswerGreatCount.setText("" + entity.getPraiseCount());
                                holder.tvAskbarAnwserDianzan1.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                holder.tvAskbarPlusAnswerGreatCount.setText("" + (entity.getPraiseCount() + 1));
                                holder.tvAskbarAnwserDianzan1.setVisibility(View.GONE);
                                holder.tvAskbarAnwserDianzan1.clearAnimation();
                            }
                        });
                        holder.tvAskbarAnwserDianzan1.startAnimation(anim);
                    }

                    // The count is raised and saved to the DAO before the token request. The
                    // praised state then survives rebinding even if the network call fails later.
                    entity.setPraiseCount(entity.getPraiseCount() + 1);
                    praiseProvider.saveQuestion(entity);

                    // The token is fetched asynchronously. Everything below runs only in
                    // onSuccess, and the token is both sent in the call and used as part of the
                    // signing key.
                    ColumnApi.getInstance().getToken(new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String token) {
                            HashMap<String, String> commonParams = ApiUrls.getCommonParams();
                            String uid = commonParams.get("uid");
                            try {
                                // buildParams gives sid and qid, and the device, source and uid
                                // values from the common params are then added.
                                HashMap<String, String> params = buildParams(entity.getQid() + "");
                                params.put("deviceID", commonParams.get("deviceID"));
                                params.put("source", commonParams.get("source"));
                                params.put("uid", uid);
                                String nonce = commonParams.get("nonce");
                                String deviceID = commonParams.get("deviceID");
                                String resVersion = commonParams.get("resVersion");
                                // Request signature keyed by the token and the API path
                                String sign = SignUtils.sign(StringUtils.buildSignKey(token, "/api/submitAskPlusQuestionEventDy")
                                        , commonParams.get("tenant") + nonce + commonParams.get("timeStamp")
                                                + commonParams.get("version") + commonParams.get("appVersion") + resVersion
                                                + params.get("qid") + uid + deviceID + commonParams.get("source"));
                                // The signed input joins tenant, nonce, timeStamp, version,
                                // appVersion, resVersion, qid, uid, deviceID and source in this
                                // fixed order, with no separators. Changing the order or any field
                                // changes the sign.
                                params.put("sign", sign);

                                // A new ApiService is created on each tap and stored in a field
                                // shared by all rows, as is call below.
                                askBarApi = ApiFactory.create(ApiService.class);
                                String submitUrl = getSubmitUrl();
                                String queryStr = StringUtils.buildQueryString(null, params);
                                // The query string, the full URL, the form params and the header
                                // values from the common params are passed separately to the post
                                // method.
                                call = askBarApi.post(queryStr, submitUrl,
                                        params, commonParams.get("tenant"),
                                        token, commonParams.get("timeStamp"), nonce,
                                        commonParams.get("version"), commonParams.get("UserAgent"));
                                call.enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, Throwable t) {
                                        // A network failure only shows a toast. The local count
                                        // and the DAO record keep the values already written.
                                        ToastUtils.show(context.getString(R.string.base_operator_fail));
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        // A null, unsuccessful or empty-bodied response is ignored
                                        // without a toast.
                                        if (null == response || !response.isSuccessful() || StringUtils.isEmpty(response.body().toString())) {
                                            return;
                                        }
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body().toString());
                                            // getInt throws JSONException when praiseCount is
                                            // missing or not numeric, and that skips the callback
                                            // below. A positive value is only logged.
                                            int cmd = jsonObject.getInt("praiseCount");
                                            if (cmd > 0) {
                                                Logger2.debug("prise-onSuccess", "prise-onSuccess:" + cmd);
                                            }

                                            // Runs after any parsed praiseCount, including zero or
                                            // a negative value.
                                            callback.priaseResult(token);
                                        } catch (JSONException e) {

                                        }
                                    }
                                });
                            } catch (GeneralSecurityException e) {
                                // A signing failure prints the stack trace, and no request is
                                // sent.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFail(String msg) {
                            // The toast reports a failed token fetch. As with a network failure,
                            // the local changes stay in place.
                            ToastUtils.show(context.getString(R.string.base_operator_fail));
                        }
                    });
                }
            }
        });


        // The listener receives the position this holder had when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

    }

    /**
     * Returns a raw HashMap holding sid and qid, which the caller then fills with more fields. On
     * an exception it returns null.
     */
    private HashMap buildParams(String qid) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("sid", "YOUR_SITE_ID");
            params.put("qid", qid + "");
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Holds only the most recent praise request. Each tap overwrites it.
     */
    Call call;
    private ApiService askBarApi;
    /**
     * Fixed absolute endpoint for the praise event. Its path matches the one used in the signing
     * key.
     */
    private String getSubmitUrl() {
        return "https://h5.askbar-service.example/api/submitAskPlusQuestionEventDy";
    }

    /**
     * Replaces any earlier listener. Passing null turns row-tap forwarding off.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

    }

    /**
     * Fields are package-visible and unannotated for nullability, so the generated ViewBinding can
     * assign them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_askbar_plus_ask_face)
        CircleImageView imgAskbarPlusAskFace;

        @BindView(R.id.ask_icon)
        TextView ask_icon;

        @BindView(R.id.tv_askbar_plus_ask_name)
        TextView tvAskbarPlusAskName;
        @BindView(R.id.tv_askbar_plus_ask_date)
        TextView tvAskbarPlusAskDate;
        @BindView(R.id.moreTv)
        MoreTextView2 moreTv;
        @BindView(R.id.img_askbar_plus_answer_face)
        CircleImageView imgAskbarPlusAnswerFace;
        @BindView(R.id.tv_askbar_plus_answer_name)
        TextView tvAskbarPlusAnswerName;
        @BindView(R.id.tv_askbar_plus_answer_date)
        TextView tvAskbarPlusAnswerDate;
        @BindView(R.id.tv_askbar_plus_answer_content)
        ExpandableTextView tvAskbarPlusAnswerContent;
        @BindView(R.id.ll_askbar_plus_answer)
        View llAskbarPlusAnswer;
        @BindView(R.id.view_askbar_plus_line)
        View viewAskbarPlusLine;

        @BindView(R.id.ll_askbar_plus_answer_great)
        LinearLayout llAskbarPlusAnswerGreat;
        @BindView(R.id.tv_askbar_plus_answer_great_count)
        TextView tvAskbarPlusAnswerGreatCount;
        @BindView(R.id.tv_askbar_anwser_dianzan_1)
        TextView tvAskbarAnwserDianzan1;
        @BindView(R.id.img_askbar_anwser_great_image)
        ImageView imgAskbarAnwserGreatImage;
        @BindView(R.id.img_askbar_anwser_cancel_image)
        ImageView imgAskbarAnwserCancelImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field through
            // DetailAskBarPlusQuestionRVListAdapter$ViewHolder_ViewBinding, and throws if the
            // inflated row lacks any bound ID.
            ButterKnife.bind(this, itemView);
        }
    }
}
