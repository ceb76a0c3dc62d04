package com.obbevex.awards_system_final.widget;

import android.app.Activity;
import android.view.View;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.ChildInformationActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.MyInformationActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.SpouseInformationActivity;

/**
 * 申报表单视图：按页面加载表单布局，交给页面查找控件后返回，由页面加入自己的容器。
 * 申报与年审两种入口用同一张表单，哪些行可以修改由页面代码决定；申报时本人的身份行也交给页面。
 */
public class DeclareFormViews {

    /**
     * 表单布局加载完成后回调，页面在 view 中查找并绑定各行控件
     */
    public interface FormItemListener {
        void loadingView(View view);
    }

    /**
     * 申报时的表单：本人信息的姓名、性别、身份证号也可修改，点击交给页面
     */
    public static View createDeclareView(Activity activity, FormItemListener listener) {
        View view = createView(activity, listener);
        if (activity instanceof MyInformationActivity) {
            for (int id : new int[]{R.id.ll_name_input, R.id.ll_sex_input, R.id.ll_idCard_input}) {
                view.findViewById(id).setOnClickListener((View.OnClickListener) activity);
            }
        }
        return view;
    }

    /**
     * 年审时的表单
     */
    public static View createYearCarefulView(Activity activity, FormItemListener listener) {
        return createView(activity, listener);
    }

    /**
     * 加载页面对应的表单布局，回调 listener.loadingView 后返回
     */
    public static View createView(Activity activity, FormItemListener listener) {
        int layoutId;
        if (activity instanceof SpouseInformationActivity) { // 配偶信息
            layoutId = R.layout.layout_spouse_information_form;
        } else if (activity instanceof ChildInformationActivity) { // 子女信息
            layoutId = R.layout.layout_child_information_form;
        } else { // 本人信息
            layoutId = R.layout.layout_my_information_form;
        }
        View view = View.inflate(activity, layoutId, null);
        listener.loadingView(view);
        return view;
    }
}
