/*
 * Renders a read-only summary of one application from a UserProgressInfoModel passed in the
 * arguments Bundle. It fills four sections, each inflated into its own container and appended:
 * applicant details, spouse details, a children summary with an expandable list, and contact rows.
 * Every field follows one pattern: a non-empty value is shown in one colour, and a missing value
 * is replaced by a placeholder such as "未填写" or "未选择" in a second colour. The name lookups at the
 * bottom translate numeric codes into labels. Callers compare those labels as strings to pick
 * colours and to hide the spouse section. addressMode switches the applicant's address block
 * between a benefit-location layout and a plain household-address layout.
 */
package com.obbevex.awards_system_final.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.adapter.ChildInfoAdapter2;
import com.obbevex.awards_system_final.adapter.ProgressAdapter;
import com.obbevex.awards_system_final.base.BaseFragment;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressChildrenModel;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressInfoModel;
import com.obbevex.awards_system_final.datamodel.check_data.UserProgressJsonParamModel;

import java.util.ArrayList;
import java.util.List;

public class UserProgressFragment extends BaseFragment {
    /**
     * Read from the arguments in onViewCreated. When it is null, no section is built and the
     * containers stay empty.
     */
    private UserProgressInfoModel progressInfo;
    /**
     * 为1时显示享受地户籍
     */
    private int addressMode;

    /**
     * Replaced on each render by the model's list, or by a one-item placeholder list when the
     * model has none.
     */
    private List<UserProgressChildrenModel> children = new ArrayList<>();

    /**
     * Kept as a field because the item-click lambda calls back into this adapter to expand the
     * tapped row.
     */
    private ChildInfoAdapter2 childrenAdapter;

    /**
     * Filled by the children render and cleared at its start, so the counts never include entries
     * from an earlier pass.
     */
    private final List<UserProgressChildrenModel> maleChildren = new ArrayList<>();

    private final List<UserProgressChildrenModel> femaleChildren = new ArrayList<>();

    private LinearLayout userInfoContainer;

    private LinearLayout spouseHeader;

    private LinearLayout spouseContainer;

    private LinearLayout childrenContainer;

    private LinearLayout contactContainer;

    private Activity activity;

    /**
     * info and addressMode both go into the arguments Bundle. An instance
     * not built through this method keeps the default 0, which selects the household-address
     * layout.
     */
    public static Fragment newInstance(int position, UserProgressInfoModel info, int addressMode) {

        UserProgressFragment fragment = new UserProgressFragment();
        // The direct assignment covers the period before onViewCreated. The Bundle copy is what
        // survives recreation, because the system rebuilds the fragment with the no-argument
        // constructor and the field then starts at 0.
        fragment.addressMode = addressMode;
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", info);
        bundle.putInt("addressMode", addressMode);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(2131427454, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read before any rendering. The current addressMode is the default, so a
        // Bundle without the key leaves it unchanged.
        Bundle bundle = getArguments();
        if (bundle!=null){
            progressInfo = bundle.getParcelable("info");
            addressMode = bundle.getInt("addressMode", addressMode);
        }

        //用户信息
        userInfoContainer = view.findViewById(R.id.ll_user_progress_user_info);

        //配偶
        spouseContainer = view.findViewById(R.id.ll_user_progress_spouse);

        //子女
        childrenContainer = view.findViewById(R.id.ll_user_progress_children);

        //联系信息
        contactContainer = view.findViewById(R.id.ll_user_progress_contact_info);

        //配偶信息
        spouseHeader = view.findViewById(R.id.ll_user_progress_marital_spouse);

        // Called last, because every section inflates into one of the containers looked up just
        // above.
        logFirstHidden();
    }

    /**
     * The applicant section runs first, and it can build the spouse section as well. Each section
     * method appends a freshly inflated view, so running them twice on the same view hierarchy
     * would show every section twice.
     */
    private void logFirstHidden(){
        if (progressInfo != null){
            //申请人信息
            logVisible();

            //子女
            dispatchFirstVisible();

            //联系信息
            logFirstVisible();
        }
    }

    /**
     * Builds the children summary: the total count, male and female counts, and a list whose rows
     * expand on tap.
     */
    private void dispatchFirstVisible(){
        View four = LayoutInflater.from(activity).inflate(2131427503, childrenContainer, false);

        // With no list from the model, a single blank child is used, so the total reads 1 and the
        // list shows one empty entry rather than nothing.
        if (progressInfo.getChildrenIDs() != null){
            children = progressInfo.getChildrenIDs();
        } else {
            UserProgressChildrenModel child = new UserProgressChildrenModel();
            children = new ArrayList<>();

            children.add(child);
        }

        //子女数量
        TextView childrenCountText = four.findViewById(R.id.txt_child_info_total);

        // The total counts every entry, while the gender counts below skip some. The three numbers
        // therefore need not add up.
        childrenCountText.setText(String.valueOf(children.size()));

        maleChildren.clear();
        femaleChildren.clear();

        // Only children whose physicalco is 0 or higher and not 2 are counted. Among those, sex 1
        // is male and any other value counts as female. Example: entries (sex 1, physicalco 0),
        // (sex 2, physicalco 2) and (sex 0, physicalco -1) give total 3, male 1, female 0.
        for (UserProgressChildrenModel model : children){
            if (model.getPhysicalco() != 2 && model.getPhysicalco() > -1){
                if (model.getSex() == 1){//男
                    maleChildren.add(model);
                } else {//女
                    femaleChildren.add(model);
                }
            }
        }

        //男
        TextView childrenMaleCountText = four.findViewById(R.id.txt_child_info_male_count);

        childrenMaleCountText.setText(String.valueOf(maleChildren.size()));

        //女
        TextView childrenFemaleCountText = four.findViewById(R.id.txt_child_info_female_count);

        childrenFemaleCountText.setText(String.valueOf(femaleChildren.size()));

        //儿童列表
        RecyclerView childrenListView = four.findViewById(R.id.rv_child_info_child_list);

        childrenListView.setLayoutManager(new LinearLayoutManager(activity));

        childrenAdapter = new ChildInfoAdapter2((position, item) -> {
            // This overload of the fast-click guard takes no view ID, so taps on different rows in
            // quick succession are also dropped.
            if (FastClickGuard.isFastDoubleClick())return;

            childrenAdapter.setExpandedPosition(position, true);
        });

        childrenListView.setAdapter(childrenAdapter);

        // Nested scrolling is turned off so this list does not claim nested scroll gestures for
        // itself.
        childrenListView.setNestedScrollingEnabled(false);

        childrenAdapter.setChildren(children);

        childrenContainer.addView(four);
    }

    /**
     * Builds the applicant section. It also decides whether the spouse section is shown, and if so
     * builds it before appending its own view.
     */
    private void logVisible(){
        View two = LayoutInflater.from(activity).inflate(2131427519, userInfoContainer, false);

        //申请人姓名
        TextView userNameText = two.findViewById(R.id.txt_user_progress_name);

        if (!TextUtils.isEmpty(progressInfo.getUserName())){
            userNameText.setText(progressInfo.getUserName());

            userNameText.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            userNameText.setText("未填写");

            userNameText.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //申请人性别
        TextView userSexText = two.findViewById(R.id.txt_user_progress_sex);

        // Any negative code reads as not filled. Code 1 shows 男, and every other non-negative code
        // shows 女; for example both 0 and 2 show 女.
        if (progressInfo.getUserSex() > -1){
            userSexText.setText(progressInfo.getUserSex() == 1 ? "男" : "女");

            userSexText.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            userSexText.setText("未填写");

            userSexText.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //出生年月
        TextView birthdayText = two.findViewById(R.id.txt_user_progress_birthday);

        if (!TextUtils.isEmpty(progressInfo.getUserBirthday())){
            birthdayText.setText(ValidateUtils.formatDate(progressInfo.getUserBirthday()));

            birthdayText.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            birthdayText.setText("未填写");

            birthdayText.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //身份证号
        TextView userIdCardNoText = two.findViewById(R.id.txt_user_progress_id_card_no);

        if (!TextUtils.isEmpty(progressInfo.getIDCardNo())){
            userIdCardNoText.setText(progressInfo.getIDCardNo());

            userIdCardNoText.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            userIdCardNoText.setText("未填写");

            userIdCardNoText.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //户口性质
        TextView accountText = two.findViewById(R.id.txt_user_progress_account);

        String account = getAccountTypeName(progressInfo.getUserAccountType());

        // "未选择" is the fallback text of getAccountTypeName, so this string comparison picks the
        // placeholder colour. Changing the fallback text there requires changing it here too.
        if (account.equals("未选择")){
            accountText.setTextColor(ResourceUtils.getColor(2131034180));
        } else {
            accountText.setTextColor(ResourceUtils.getColor(2131034379));
        }

        accountText.setText(account);

        //婚姻状态
        TextView maritalStatusLabelText = two.findViewById(R.id.txt_user_progress_marital_status);
        // Despite its name, maritalStatusText (the _time view) receives the date, and
        // maritalStatusLabelText receives the status name at the end of this block.
        TextView timeLabelText = two.findViewById(R.id.txt_user_progress_marital_time_label);
        TextView maritalStatusText = two.findViewById(R.id.txt_user_progress_marital_time);

        String maritalStatusType = getMaritalStatusName(progressInfo.getUserMaritalStatus());

        timeLabelText.setText(getMaritalDateLabel(progressInfo.getUserMaritalStatus()));

        if (maritalStatusType.equals("未选择")){//未选择
            maritalStatusText.setText("未选择");

            maritalStatusText.setTextColor(ResourceUtils.getColor(2131034180));
            maritalStatusLabelText.setTextColor(ResourceUtils.getColor(2131034180));
        } else {
            maritalStatusLabelText.setTextColor(ResourceUtils.getColor(2131034379));

            // A known status with no date gets a status-specific placeholder. Status 3 asks for
            // the divorce registration date, status 4 shows a plain "未选择", and every other status
            // asks for the marriage registration date.
            if (TextUtils.isEmpty(progressInfo.getSettingFamilyTime())){
                if (progressInfo.getUserMaritalStatus() == 3){//离异 未选择离婚证登记时间
                    maritalStatusText.setText("未选择离婚证登记时间");
                } else {
                    if (progressInfo.getUserMaritalStatus() == 4){//丧偶
                        maritalStatusText.setText("未选择");
                    } else {//未选择结婚证登记时间
                        maritalStatusText.setText("未选择结婚证登记时间");
                    }
                }

                maritalStatusText.setTextColor(ResourceUtils.getColor(2131034180));
            } else {//时间
                maritalStatusText.setText(ValidateUtils.formatDate(progressInfo.getSettingFamilyTime()));

                maritalStatusText.setTextColor(ResourceUtils.getColor(2131034379));
            }
        }

        // The spouse block is hidden only for 离异 and 丧偶. An unknown status ("未选择") still shows it
        // and fills it through logHidden.
        if (maritalStatusType.equals("离异") || maritalStatusType.equals("丧偶")){//离异和丧偶
            spouseHeader.setVisibility(View.GONE);
            spouseContainer.setVisibility(View.GONE);
        } else {
            spouseHeader.setVisibility(View.VISIBLE);
            spouseContainer.setVisibility(View.VISIBLE);

            logHidden();
        }

        maritalStatusLabelText.setText(maritalStatusType);

        //享受地户籍
        LinearLayout todayAddressLayout = two.findViewById(R.id.ll_user_progress_today_location);
        TextView accountAddressLabelText = two.findViewById(R.id.txt_user_progress_account_address_label);

        //享受地户籍-省级市级区级
        TextView todayAddress = two.findViewById(R.id.txt_user_progress_today_location);

        // Mode 1 shows the benefit-location row and labels the next address "享受地户籍:". Any other
        // value hides that row and labels it "户籍地址:".
        if (addressMode == 1){//享受地户籍
            //享受地户籍
            todayAddressLayout.setVisibility(View.VISIBLE);

            //享受地户籍标题
            accountAddressLabelText.setText("享受地户籍:");

            if (!TextUtils.isEmpty(progressInfo.getUserTodayAddressLangInfo())){
                // Commas in the region text become spaces; for example "A,B,C" is shown as "A B
                // C". The household address below is shown without this replacement.
                todayAddress.setText(progressInfo.getUserTodayAddressLangInfo().replace(",", " "));

                todayAddress.setTextColor(ResourceUtils.getColor(2131034379));
            } else {
                todayAddress.setText("未选择");

                todayAddress.setTextColor(ResourceUtils.getColor(2131034180));
            }

            //乡镇/街道办事处
            TextView todayLocation = two.findViewById(R.id.txt_user_progress_today_location_ext);

            if (!TextUtils.isEmpty(progressInfo.getUserTodayAddressInfo())){
                todayLocation.setText(progressInfo.getUserTodayAddressInfo());

                todayLocation.setTextColor(ResourceUtils.getColor(2131034379));
            } else {
                todayLocation.setText("未填写");

                todayLocation.setTextColor(ResourceUtils.getColor(2131034180));
            }
        } else {
            //享受地户籍
            todayAddressLayout.setVisibility(View.GONE);

            //户籍地址标题
            accountAddressLabelText.setText("户籍地址:");
        }

        //户籍地(县级)
        TextView accountAddressText = two.findViewById(R.id.txt_user_progress_account_address);

        if (!TextUtils.isEmpty(progressInfo.getUserAcoountAddressLangInfo())){
            accountAddressText.setText(progressInfo.getUserAcoountAddressLangInfo());

            accountAddressText.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            accountAddressText.setText("未选择");

            accountAddressText.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //乡镇/街道办事处
        TextView accountLocation = two.findViewById(R.id.txt_user_progress_account_location);

        if (!TextUtils.isEmpty(progressInfo.getUserAcoountAddressInfo())){
            accountLocation.setText(progressInfo.getUserAcoountAddressInfo());

            accountLocation.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            accountLocation.setText("未填写");

            accountLocation.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //工作单位
        TextView workingInfo = two.findViewById(R.id.txt_user_progress_working_info);

        if (!TextUtils.isEmpty(progressInfo.getUserWorkUnits())){
            workingInfo.setText(progressInfo.getUserWorkUnits());

            workingInfo.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            workingInfo.setText("未填写");

            workingInfo.setTextColor(ResourceUtils.getColor(2131034180));
        }

        userInfoContainer.addView(two);
    }

    /**
     * Builds the spouse section from the model's spouse fields. Most spouse codes arrive as
     * strings and are parsed before going through the same name lookups as the applicant.
     */
    private void logHidden(){
        View three = LayoutInflater.from(activity).inflate(2131427509, spouseContainer, false);

        //证件类型
        String spouseCardType = getCertificateTypeName(ValidateUtils.parseInt(progressInfo.getSpouseCertificateType() == null ? "0" : progressInfo.getSpouseCertificateType(), 0));

        TextView cardTypeText = three.findViewById(R.id.txt_user_user_spouse_card_type);

        if (spouseCardType.equals("未选择")){
            cardTypeText.setTextColor(ResourceUtils.getColor(2131034180));
        } else {
            cardTypeText.setTextColor(ResourceUtils.getColor(2131034379));
        }

        cardTypeText.setText(spouseCardType);

        //证件号码
        TextView spouseIDCardNoText = three.findViewById(R.id.txt_user_progress_id_card_no);

        if (!TextUtils.isEmpty(progressInfo.getSpouseIDCardNo())){
            spouseIDCardNoText.setText(progressInfo.getSpouseIDCardNo());

            spouseIDCardNoText.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            spouseIDCardNoText.setText("未填写");

            spouseIDCardNoText.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //姓名
        TextView userNameText = three.findViewById(R.id.txt_user_progress_name);

        if (!TextUtils.isEmpty(progressInfo.getSpouseName())){
            // Unlike the applicant's name, the spouse name is passed through
            // ValidateUtils.formatName before display.
            userNameText.setText(ValidateUtils.formatName(progressInfo.getSpouseName()));

            userNameText.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            userNameText.setText("未填写");

            userNameText.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //性别
        TextView userSexText = three.findViewById(R.id.txt_user_progress_sex);

        if (ValidateUtils.parseInt(progressInfo.getSpouseSex()) > -1){
            userSexText.setText(ValidateUtils.parseInt(progressInfo.getSpouseSex()) == 1 ? "男" : "女");

            userSexText.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            userSexText.setText("未填写");

            userSexText.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //出生年月
        TextView birthdayText = three.findViewById(R.id.txt_user_progress_birthday);

        if (!TextUtils.isEmpty(progressInfo.getSpouseBirthday())){
            birthdayText.setText(ValidateUtils.formatDate(progressInfo.getSpouseBirthday()));

            birthdayText.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            // An empty spouse birthday shows "未选择", where the applicant section uses "未填写".
            birthdayText.setText("未选择");

            birthdayText.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //户口性质
        TextView accountTypeText = three.findViewById(R.id.txt_user_progress_account);

        String account = getAccountTypeName(ValidateUtils.parseInt(progressInfo.getSpouseAccountType()));

        if (account.equals("未选择")){
            accountTypeText.setTextColor(ResourceUtils.getColor(2131034180));
        } else {
            accountTypeText.setTextColor(ResourceUtils.getColor(2131034379));
        }

        accountTypeText.setText(account);

        //婚姻状况
        TextView maritalStatusText = three.findViewById(R.id.txt_user_progress_marital_status);

        String maritalStatus = getMaritalStatusName(ValidateUtils.parseInt(progressInfo.getSpouseMaritalStatus()));

        if (maritalStatus.equals("未选择")){
            maritalStatusText.setTextColor(ResourceUtils.getColor(2131034180));
        } else {
            maritalStatusText.setTextColor(ResourceUtils.getColor(2131034379));
        }

        maritalStatusText.setText(maritalStatus);

        //户籍地
        TextView accountAddressText = three.findViewById(R.id.txt_user_progress_account_address);

        if (!TextUtils.isEmpty(progressInfo.getSpouseAccountAddressLangInfo())){
            accountAddressText.setText(progressInfo.getSpouseAccountAddressLangInfo());

            accountAddressText.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            accountAddressText.setText("未选择");

            accountAddressText.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //乡镇/街道办事处
        TextView accountLocation = three.findViewById(R.id.txt_user_progress_account_location);

        if (!TextUtils.isEmpty(progressInfo.getSpouseAccountAddressInfo())){
            accountLocation.setText(progressInfo.getSpouseAccountAddressInfo());

            accountLocation.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            accountLocation.setText("未填写");

            accountLocation.setTextColor(ResourceUtils.getColor(2131034180));
        }

        //工作单位
        TextView workingInfo = three.findViewById(R.id.txt_user_progress_working_info);

        if (!TextUtils.isEmpty(progressInfo.getSpouseWorkUnits())){
            workingInfo.setText(progressInfo.getSpouseWorkUnits());

            workingInfo.setTextColor(ResourceUtils.getColor(2131034379));
        } else {
            workingInfo.setText("未填写");

            workingInfo.setTextColor(ResourceUtils.getColor(2131034180));
        }

        spouseContainer.addView(three);
    }

    private void logFirstVisible(){
        // Builds the contact section as a RecyclerView driven by ProgressAdapter.
        View five = LayoutInflater.from(activity).inflate(2131427508, contactContainer, false);

        RecyclerView contactListView = five.findViewById(R.id.rv_user_progress_contact_info_recycle_view);

        // The three contact rows are appended to a copy of the model's list. The adapter shows any
        // server-supplied params first and phone, residence and detail address last.
        if (progressInfo.getJsonParams() == null){
            // A null list is replaced on the model itself, so the model no longer holds null after
            // this call.
            progressInfo.setJsonParams(new ArrayList<>());
        }

        // Copying keeps the appended rows out of the model's own list, so a later render does not
        // find them there again.
        ArrayList<UserProgressJsonParamModel> params = new ArrayList<>(progressInfo.getJsonParams());

        params.add(new UserProgressJsonParamModel(10003,"联系电话",3, progressInfo.getUserPhone(),"",0,1));

        params.add(new UserProgressJsonParamModel(10004,"现居住地",4,progressInfo.getUserDefaultAddressLangInfo(),"",0,1));

        params.add(new UserProgressJsonParamModel(10005,"详细地址",3, progressInfo.getUserDefaultAddressInfo(),"",0,0));

        contactListView.setLayoutManager(new LinearLayoutManager(activity));
        ProgressAdapter adapter=new ProgressAdapter(params);
        contactListView.setAdapter(adapter);
        contactContainer.addView(five);
    }

    /**
     * 户口性质
     */
    private String getAccountTypeName(int accountType){
        // Codes 0 and 1 get their own labels and 2 through 6 all show "其他". Anything else, for
        // example -1 or 7, falls back to "未选择", which callers test for.
        String accountText = "未选择";

        switch (accountType){
            case 0://农业
                accountText = "农业";
                break;
            case 1://非农业
                accountText = "非农业";
                break;
            case 2://其他
            case 3://其他
            case 4://其他
            case 5://其他
            case 6://其他
                accountText = "其他";
                break;
        }

        return accountText;
    }

    /**
     * 证件类型
     */
    private String getCertificateTypeName(int certificateType){
        // Maps codes 0 to 4 to certificate names. Any other code falls back to "未选择", which the
        // spouse section compares against to pick the placeholder colour.
        String certificateName = "未选择";

        switch (certificateType){
            case 0://身份证
                certificateName = "身份证";
                break;
            case 1://军官证
                certificateName = "军官证";
                break;
            case 2://港澳通行证
                certificateName = "港澳通行证";
                break;
            case 3://护照
                certificateName = "护照";
                break;
            case 4://台湾身份证
                certificateName = "台湾身份证";
                break;
        }

        return certificateName;
    }

    /**
     * 婚姻状态
     */
    private String getMaritalStatusName(int maritalStatus){
        // Codes 0 to 4 map to status names. The returned text is compared by callers, "离异" and
        // "丧偶" to hide the spouse section and "未选择" to choose placeholders, so renaming a label
        // changes those checks.
        String status = "未选择";

        switch (maritalStatus){
            case 0://初婚
                status = "初婚";
                break;
            case 1://再婚
                status = "再婚";
                break;
            case 2://复婚
                status = "复婚";
                break;
            case 3://离异
                status = "离异";
                break;
            case 4://丧偶
                status = "丧偶";
                break;
        }

        return status;
    }

    /**
     * 时间
     */
    private String getMaritalDateLabel(int maritalStatus){
        // Codes 0 to 4 get a colon-terminated label for the date row. Any other code keeps the
        // fallback "婚姻变动年月", which has no colon.
        String date = "婚姻变动年月";

        switch (maritalStatus){
            case 0://初婚
                date = "结婚时间:";
                break;
            case 1://再婚
                date = "再婚时间:";
                break;
            case 2://复婚
                date = "复婚时间:";
                break;
            case 3://离异
                date = "离异时间:";
                break;
            case 4://丧偶
                date = "丧偶时间:";
                break;
        }

        return date;
    }
}
