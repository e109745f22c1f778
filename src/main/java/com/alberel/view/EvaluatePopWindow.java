/*
 * Shows a full-screen popup for rating a service with one to five stars and picking descriptive
 * tags. The tag list for each star count comes from the application's appraisal settings, split on
 * "|". Tapping a grid cell toggles it and records the choice in a map keyed by grid position.
 * Submitting joins the chosen tags with "|" and passes them, with the whole-star rating, to the
 * registered listener. showAppraiseSucView swaps the form for a success panel, and the suggestion
 * row closes the popup and opens WebviewActivity.
 */
package com.alberel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alberel.AlberelApplication;
import com.alberel.bean.InitSettingInfo;
import com.alberel.cargo.R;
import com.alberel.transport.payment.WebviewActivity;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluatePopWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private RatingBar ratingBar;
    private PopupWindow popupWindow;
    private List<InitSettingInfo.CargoAppraisalTagsBean> mAppraisalTags;
    /**
     * MyAdapter holds this same list by reference, so it is cleared and refilled in place rather
     * than replaced; a new list would leave the grid showing the old one.
     */
    private List<String> tagList;
    /**
     * Maps positions in tagList to whether that cell is selected; deselected cells stay as false
     * entries, which submission skips.
     */
    private Map<Integer, Boolean> tagMap;
    private MyAdapter myAdapter;
    private commitEvaluateListener listener;
    private LinearLayout appraiseContent;
    private LinearLayout appraiseSuccessView;
    private String[] starLevel;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_x:
                dismiss();
                break;
            case R.id.btn_evaluate:
                if (listener != null) {
                    StringBuilder sb = new StringBuilder();
                    // Selected tags are joined in the map's iteration order, not tap order, so
                    // selecting "A" and "C" builds "A|C|" or "C|A|" before the trailing bar is
                    // cut.
                    for (Map.Entry<Integer, Boolean> entry : tagMap.entrySet()) {
                        if (entry.getValue()) {
                            String s = tagList.get(entry.getKey());
                            sb.append(s).append("|");
                        }
                    }
                    if(sb.length()>0){
                        // The rating is truncated to an int, so 3.5 stars would send 3; the
                        // substring drops the final "|".
                        listener.onCommitEvaluate((int) ratingBar.getRating(), sb.toString().substring(0, sb.length() - 1));
                    }else{
                        ToastUtils.showToast("请选择评价标签");
                    }

                }
                break;

            case R.id.rl_suggestion:
                dismiss();
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("from", "gift");
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i("view: " + view);
        // The cell's activated state and its map entry are flipped together.
        if (view.isActivated()) {
            view.setActivated(false);
            tagMap.put(position,false);
        } else {
            view.setActivated(true);
            tagMap.put(position,true);
        }
    }

    /**
     * Hides the rating form and shows the success panel inside the same popup; it does not dismiss
     * the popup.
     */
    public void showAppraiseSucView(){
        if (appraiseContent!=null){
            appraiseContent.setVisibility(View.GONE);
        }
        if (appraiseSuccessView!=null){
            appraiseSuccessView.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(commitEvaluateListener listener) {
        this.listener = listener;
    }

    public interface commitEvaluateListener {
        void onCommitEvaluate(int level, String tag);
    }

    public EvaluatePopWindow(Context context) {
        this.init(context);
    }

    private void init(Context context) {
        this.initData(context);
        this.initView(context);
    }

    private void initData(Context context) {
        this.context = context;
        tagMap=new HashMap<>();
        // Labels for one to five stars, indexed by the star count minus one.
        starLevel=new String[]{"非常不满意：各方面都较差","不满意：比较差","一般:还能改善","比较满意：还能更好","非常满意：无可挑剔"};
        //星级评分
        mAppraisalTags = AlberelApplication.getInstance().getAppraisalTags();
        tagList = new ArrayList<>();
        // Tags start as the five-star list, whatever rating the layout begins with.
        tagList.addAll(getTagList(mAppraisalTags,5));
    }

    private void initView(Context context) {

        final View popView = LayoutInflater.from(context).inflate(R.layout.pop_win_evaluate, null);
        popView.findViewById(R.id.iv_x).setOnClickListener(this);
        popView.findViewById(R.id.btn_evaluate).setOnClickListener(this);
        popView.findViewById(R.id.rl_suggestion).setOnClickListener(this);
        appraiseContent= (LinearLayout) popView.findViewById(R.id.ll_appraise_content);
        appraiseSuccessView= (LinearLayout) popView.findViewById(R.id.ll_appraise_success);
        appraiseContent.setVisibility(View.VISIBLE);
        appraiseSuccessView.setVisibility(View.GONE);
        GridView gridView = (GridView) popView.findViewById(R.id.evaluate_gridview);
        myAdapter = new MyAdapter(context, tagList);
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(this);
        ratingBar= (RatingBar) popView.findViewById(R.id.item_rating);
        final TextView tv_level= (TextView) popView.findViewById(R.id.tv_level);
        // Assumes the layout's initial rating is between 1 and 5, so the index falls in 0 to 4.
        int starLevel_num = (int) ratingBar.getRating() - 1;
        tv_level.setText(starLevel[starLevel_num]);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Choosing a new rating replaces the tags and drops all selections, since
                // positions now refer to a different list. A rating of 0 goes back to one star.
                if (rating < 1) {
                    // Returning here skips the tag reset for this event.
                    ratingBar.setRating(1);
                    return;
                }
                tv_level.setText(starLevel[((int) rating)-1]);
                tagList.clear();
                tagMap.clear();
                tagList.addAll(getTagList(mAppraisalTags,(int)rating));
                myAdapter.notifyDataSetChanged();
            }
        });


        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimationFadeBottom);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void showAtLocation(View rootView) {
        if (popupWindow != null) {
            // Anchored at the bottom-left of the root view's window with no offset; with full-size
            // bounds it covers that window.
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
    }

    public void dismiss() {
        // Does nothing if the popup is absent or already hidden, so the close button, the
        // suggestion row and outside callers may all call it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing(){
        return popupWindow!=null?popupWindow.isShowing():false;
    }

    /**
     * Picks entry rating-1 of the settings list, so the list must hold at least that many entries,
     * then splits its value on "|". The brackets make the bar literal in the regex. Example: the
     * value "fast|careful" gives ["fast", "careful"]. If the key is not "1" to "5", val stays ""
     * and the result is a single empty tag.
     */
    private List<String> getTagList(List<InitSettingInfo.CargoAppraisalTagsBean> appraisalTags,int rating){
/*
        1：非常不满意：各方面都较差
        2：不满意：比较差
        3:一般:还能改善
        4:比较满意：还能更好
        5:非常满意：无可挑剔*/

        String key = "";
        String val="";
        key=appraisalTags.get(rating-1).getKey();
        if("1".equals(key)){
            val= appraisalTags.get(rating-1).getVal();
        }else if("2".equals(key)){
            val= appraisalTags.get(rating-1).getVal();
        }else if("3".equals(key)){
            val= appraisalTags.get(rating-1).getVal();
        }else if("4".equals(key)){
            val= appraisalTags.get(rating-1).getVal();
        }else if("5".equals(key)){
            val= appraisalTags.get(rating-1).getVal();
        }

        LogUtil.i("tag: " + val);
        return Arrays.asList(val.split("[|]"));
    }


    /**
     * Grid adapter over the shared tag list. Each getView call inflates a fresh cell and ignores
     * convertView, so no recycled cell carries an old activated state.
     */
    public static class MyAdapter extends BaseAdapter {

        private Context context;
        private List<String> tags;

        public MyAdapter(Context context, List<String> tags) {
            this.context = context;
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_evaluate_string, null);
            TextView textView = (TextView) v.findViewById(R.id.tv_evaluate);
            textView.setText(tags.get(position));
            return v;
        }
    }
}
