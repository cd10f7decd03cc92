/*
 * Lets the user type a place name, look it up through GeneralNetManager, and pick one result to
 * store for weather queries. A click on the search image starts an autocomplete request. If that
 * reply holds no entry with a localized name, a translate request follows. The translate reply, or
 * an empty list when a request fails, is shown as the final answer. Each request retries once with
 * the date passed to on403Reload. Picking a result writes it as JSON under ACCU_LOCATIONS, starts
 * the service for the QUERY_WREATHER action and closes the screen.
 */
package cn.elmetra.general.services.weather.accu.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elmetra.general.services.GeneralUtil;
import cn.elmetra.general.services.R;
import cn.elmetra.general.services.ServiceApplication;
import cn.elmetra.general.services.observer.BaseSubscriber;
import cn.elmetra.general.services.service.GeneralNetManager;
import cn.elmetra.general.services.util.AccuUtil;
import cn.elmetra.general.services.util.GeneralLog;
import cn.elmetra.general.services.util.PreferenceUtil;
import cn.elmetra.general.services.weather.accu.AccuLocation;
import cn.elmetra.general.services.weather.adapter.SearchCityResultAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that clicks on the search image arrive in onClick.
 */
public class AccuSearchActivity extends Activity implements View.OnClickListener {
    private EditText mEditText;
    private TextView mSearchResultTitle;
    private HorizontalGridView mHorizontalGridView;
    private TextView mNoResultTip;
    /**
     * Spinner shown from the start of a search until a final result or error; startLoading and
     * stopLoading toggle it.
     */
    private ImageView mImgLoading;
    private ImageView mImgSearch;

    /**
     * Obtained from ServiceApplication in onCreate; null until then.
     */
    GeneralNetManager manager = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, since findViewById finds nothing until a layout is set.
        setContentView(R.layout.activity_city_geosearch);
        // The cast throws ClassCastException if the app's Application object is not a
        // ServiceApplication.
        ServiceApplication application = (ServiceApplication)getApplication();
        manager = application.getGeneralNetManager();
        init();
    }

    private void init() {
        mEditText = (EditText) findViewById(R.id.edit_search);
        mImgSearch = (ImageView) findViewById(R.id.img_search);
        mImgSearch.setOnClickListener(this);
        mSearchResultTitle = (TextView) findViewById(R.id.text_search_result);
        mNoResultTip = (TextView) findViewById(R.id.text_no_result_tip);
        mImgLoading = (ImageView) findViewById(R.id.img_loading);
        mHorizontalGridView = (HorizontalGridView) findViewById(R.id.hg_search_result);
        // Focus starts in the text field so typing can begin at once.
        mEditText.requestFocus();
        // Search, Done and Next from the keyboard do not search by themselves. They move focus to
        // the search image and hide the keyboard, so the search runs only when that image is
        // clicked.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    mEditText.clearFocus();
                    mImgSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard only while the input method reports being active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Returning true consumes these three actions; any other action returns false
                    // and gets the editor's default handling.
                    handled = true;
                }
                return handled;
            }
        });
        // Keeps the cursor at the end after each edit; see EditChangedListener.
        mEditText.addTextChangedListener(new EditChangedListener());
    }

    //输入搜索 通过自动搜索 定位 Accu
    private void fetchAutocomplete() {
        // The spinner started here keeps running through any translate fallback;
        // onAutocompleteSuccess, onTranslateSuccess or a retry's error path stops it.
        startLoading();
        // Sends the current text with the time from AccuUtil.getUTC(); a successful reply goes to
        // onAutocompleteSuccess.
        manager.fetchAutocomplete(mEditText.getText().toString(),AccuUtil.getUTC()).subscribe(new BaseSubscriber<List<AccuLocation>>() {
                    @Override
                    public void onNext(List<AccuLocation> accuAutocompletes) {
                        super.onNext(accuAutocompletes);
                        GeneralLog.error(getClass(),accuAutocompletes.toString());
                        onAutocompleteSuccess(accuAutocompletes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // 请求错误: shown as an empty result, which stops the spinner
                        onTranslateSuccess(new ArrayList<AccuLocation>());
                    }

                    @Override
                    protected void on403Reload(String requestDate) {
                        super.on403Reload(requestDate);
                        BaseSubscriber<List<AccuLocation>> subscribe = new BaseSubscriber<List<AccuLocation>>() {
                            @Override
                            public void onNext(List<AccuLocation> accuAutocompletes) {
                                super.onNext(accuAutocompletes);
                               // A successful retry gets the same filtering and translate fallback
                               // as a first reply.
                               onAutocompleteSuccess(accuAutocompletes);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // 请求错误
                                mSearchResultTitle.setText(getString(R.string.search_result_for) + " \""
                                        + mEditText.getText().toString() + "\" (" + 0
                                        + ")");
                                // Same end state as onTranslateSuccess with an empty list (count
                                // 0, grid hidden, tip shown, spinner stopped), with the error also
                                // logged.
                                mHorizontalGridView.setVisibility(View.GONE);
                                mNoResultTip.setVisibility(View.VISIBLE);
                                stopLoading();
                                GeneralLog.error(getClass(),e.toString());
                            }
                        };
                        // Reads the field again, so the retry sends whatever text is in the field
                        // at that moment.
                        manager.fetchAutocomplete(mEditText.getText().toString(),requestDate).subscribe(subscribe);
                    }
                }
                );
    }

    /**
     * Latest filtered result list; replaced whenever a reply holds at least one entry, left as is
     * when a reply is empty.
     */
    List<AccuLocation> accuAutocompleteList;
    /**
     * Adapter for the grid; rebuilt for each non-empty filtered list.
     */
    private SearchCityResultAdapter mAccuAdapter;

    /**
     * Keeps only entries with a non-empty LocalizedName; for example, three entries with one empty
     * name leave two, titled with count 2. If none remain, or the reply was empty, it falls back
     * to fetchTranslate with the spinner still running.
     */
    private void onAutocompleteSuccess(List<AccuLocation> accuAutocompletes){
        if(accuAutocompletes.size()>0){
            accuAutocompleteList = new ArrayList<>();
            for(AccuLocation accuAutocomplete:accuAutocompletes){
                if(!TextUtils.isEmpty(accuAutocomplete.LocalizedName)){
                    accuAutocompleteList.add(accuAutocomplete);
                }
            }
            if(accuAutocompleteList.size()>0){
                mHorizontalGridView.setVisibility(View.VISIBLE);
                mNoResultTip.setVisibility(View.GONE);
                // Captured in a final local so clicks resolve against the list this adapter shows,
                // even after a later reply reassigns accuAutocompleteList.
                final List<AccuLocation> shownList = accuAutocompleteList;
                mAccuAdapter = new SearchCityResultAdapter(AccuSearchActivity.this, shownList);
                mHorizontalGridView.setAdapter(mAccuAdapter);
                mAccuAdapter.setOnItemClickListener(new SearchCityResultAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes shownList, the same list handed to this adapter.
                        AccuLocation city = shownList.get(position);
                        Gson gson = new Gson();
                        GeneralLog.error(getClass(),"onItemClick toJson "+gson.toJson(city));
                        // Stores the chosen place's Gson JSON under the ACCU_LOCATIONS store type.
                        PreferenceUtil.storeType(getBaseContext(), gson.toJson(city), PreferenceUtil.StoreType.ACCU_LOCATIONS);
                        // Read back only so the log shows what the store now holds.
                        String locations = PreferenceUtil.fetchDataByType(getBaseContext(), PreferenceUtil.StoreType.ACCU_LOCATIONS);
                        GeneralLog.error(getClass(),"onItemClick locations "+locations);
                        // Starts the service resolved by GeneralUtil.createIntent for the
                        // QUERY_WREATHER action; finish then closes the search screen.
                        getBaseContext().startService(GeneralUtil.createIntent(getBaseContext(),"cn.elmetra.general.services.QUERY_WREATHER"));
                        finish();
                    }
                });
                // The spinner is stopped only on this success branch; both fallback branches leave
                // it running for fetchTranslate's handlers.
                stopLoading();
                // Title shows the query and the filtered count; for example, a query Paris with
                // two kept entries ends in "Paris" (2).
                mSearchResultTitle.setText(getString(R.string.search_result_for) + " \""
                        + mEditText.getText().toString() + "\" (" + accuAutocompleteList.size()
                        + ")");
            }else{
                fetchTranslate();
            }
        }else{
            fetchTranslate();
        }
    }
    //Accu 以Text翻译成地理信息 Translates an Address into corresponding geoposition information.
    private void fetchTranslate(){
        // Does not start the spinner itself: it is called only from onAutocompleteSuccess, after
        // fetchAutocomplete has started it.
        manager.fetchTranslate(mEditText.getText().toString(),AccuUtil.getUTC()).subscribe(new BaseSubscriber<List<AccuLocation>>() {
                    @Override
                    public void onNext(List<AccuLocation> accuAutocompletes) {
                        super.onNext(accuAutocompletes);
                        onTranslateSuccess(accuAutocompletes);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // 请求错误: shown as an empty result, which stops the spinner
                        onTranslateSuccess(new ArrayList<AccuLocation>());
                    }
                    @Override
                    protected void on403Reload(String requestDate) {
                        super.on403Reload(requestDate);
                        BaseSubscriber<List<AccuLocation>> baseSubscriber = new BaseSubscriber<List<AccuLocation>>() {
                            @Override
                            public void onNext(List<AccuLocation> accuAutocompletes) {
                                super.onNext(accuAutocompletes);
                                onTranslateSuccess(accuAutocompletes);
                            }
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // 请求错误
                                mSearchResultTitle.setText(getString(R.string.search_result_for) + " \""
                                        + mEditText.getText().toString() + "\" (" + 0
                                        + ")");
                                mHorizontalGridView.setVisibility(View.GONE);
                                mNoResultTip.setVisibility(View.VISIBLE);
                                stopLoading();
                                GeneralLog.error(getClass(),e.toString());
                            }
                        };
                        manager.fetchTranslate(mEditText.getText().toString(),requestDate).subscribe(baseSubscriber);
                    }
                }
                );
    }
    /**
     * Final step for translate replies and for a failed first autocomplete request. It stops the
     * spinner first, then shows the entries with a non-empty LocalizedName. When none remain it
     * shows a zero count and the no-result tip. Unlike onAutocompleteSuccess, it has no further
     * fallback.
     */
    private void onTranslateSuccess(List<AccuLocation> accuTranslates){
        stopLoading();
        GeneralLog.error(getClass(),accuTranslates.toString());
        if(accuTranslates.size()>0){
            accuAutocompleteList = new ArrayList<>();
            for(AccuLocation accuAutocomplete:accuTranslates){
                if(!TextUtils.isEmpty(accuAutocomplete.LocalizedName)){
                    accuAutocompleteList.add(accuAutocomplete);
                }
            }
            if(accuAutocompleteList.size()>0){
                mHorizontalGridView.setVisibility(View.VISIBLE);
                mNoResultTip.setVisibility(View.GONE);
                // Captured as in onAutocompleteSuccess; this click handler stores the place and
                // starts the service without the extra logging.
                final List<AccuLocation> shownList = accuAutocompleteList;
                mAccuAdapter = new SearchCityResultAdapter(AccuSearchActivity.this, shownList);
                mHorizontalGridView.setAdapter(mAccuAdapter);
                mAccuAdapter.setOnItemClickListener(new SearchCityResultAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        AccuLocation city = shownList.get(position);
                        Gson gson = new Gson();
                        PreferenceUtil.storeType(getBaseContext(), gson.toJson(city), PreferenceUtil.StoreType.ACCU_LOCATIONS);
                        getBaseContext().startService(GeneralUtil.createIntent(getBaseContext(),"cn.elmetra.general.services.QUERY_WREATHER"));
                        finish();
                    }
                });

                // Count is taken after filtering; for example, two entries with one empty name
                // give (1).
                mSearchResultTitle.setText(getString(R.string.search_result_for) + " \""
                        + mEditText.getText().toString() + "\" (" + accuAutocompleteList.size()
                        + ")");
            }else{
                // 没有更多的城市
                mSearchResultTitle.setText(getString(R.string.search_result_for) + " \""
                        + mEditText.getText().toString() + "\" (" + 0
                        + ")");
                // Empty after filtering is handled like an empty reply: grid hidden, tip shown.
                mHorizontalGridView.setVisibility(View.GONE);
                mNoResultTip.setVisibility(View.VISIBLE);
            }
        }else{
            // 没有更多的城市
            mSearchResultTitle.setText(getString(R.string.search_result_for) + " \""
                    + mEditText.getText().toString() + "\" (" + 0
                    + ")");
            mHorizontalGridView.setVisibility(View.GONE);
            mNoResultTip.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Only the search image is handled; a click while the field is empty does nothing, so no
     * spinner or request starts.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_search:
                if(mEditText!=null&&!TextUtils.isEmpty(mEditText.getText().toString())){
                    fetchAutocomplete();
                }
                break;
        }
    }

    /**
     * Loads the rotation from R.drawable.loading_animation on each call, then attaches it to the
     * spinner view and starts it.
     */
    private void startLoading(){
        mImgLoading.setVisibility(View.VISIBLE);
        Animation rotate= AnimationUtils.loadAnimation(this, R.drawable.loading_animation);
        mImgLoading.setAnimation(rotate);
        mImgLoading.startAnimation(rotate);
    }
    /**
     * Acts only while the spinner is visible, so repeated calls from the several result paths have
     * no further effect.
     */
    private void stopLoading(){
        if(mImgLoading.getVisibility()==View.VISIBLE){
            if (mImgLoading.getAnimation() != null) {
                mImgLoading.clearAnimation();
            }
            mImgLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Moves the cursor to the end after every change; for example, after a fourth
            // character is typed the selection sits at 4.
            mEditText.setSelection(s.length());
        }
    }
    /**
     * Turns an implicit service action into an explicit Intent naming the one matching service. It
     * returns null when no service or more than one matches, so callers must check for null.
     */
    public static Intent createIntent(Context context, String action) {
        Intent implicitIntent = new Intent(action);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        Intent explicitIntent;
        if (resolveInfo != null && resolveInfo.size() == 1) {
            ResolveInfo resolved = resolveInfo.get(0);
            String packageName = resolved.serviceInfo.packageName;
            String className = resolved.serviceInfo.name;
            ComponentName component = new ComponentName(packageName, className);
            // Copies the implicit Intent so its action is kept alongside the new component.
            explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
        } else {
            explicitIntent = null;
        }
        return explicitIntent;
    }
}
