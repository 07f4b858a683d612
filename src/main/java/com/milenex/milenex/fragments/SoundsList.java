/*
 * A paged list of sound clips, shown in a RecyclerView through SoundsListAdapter, whose source
 * depends on pageType. "t1" loads server clips page by page and can be searched or filtered by
 * type, "t3" pages selected clips, and "t2" and "t4" read favourites and history from
 * MyPreferences. Every source appends into the shared soundsList and then notifies mAdapter, so a
 * reload must clear the list first. Network answers come back through MyNetworkListener callbacks.
 * The scroll listener requests the next page only while loading is true, and dataToList sets it
 * back to true each time it adds a row.
 */
package com.milenex.milenex.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.milenex.milenex.ActionCallback;
import com.milenex.milenex.Constants;
import com.milenex.milenex.MyPreferences;
import com.milenex.milenex.MyTextView;
import com.milenex.milenex.R;
import com.milenex.milenex.Security;
import com.milenex.milenex.data_classes.SoundsListRow;
import com.milenex.milenex.data_classes.VideosTypesRow;
import com.milenex.milenex.lists_adapters.SoundsListAdapter;
import com.milenex.milenex.network.MyNetworkListener;
import com.milenex.milenex.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The list is built in onCreateView, so the constructor fields must be set before the view is
 * created.
 */
@SuppressLint("ValidFragment")
public class SoundsList extends Fragment implements Constants {

    View layout;
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SoundsListAdapter mAdapter;
    private List<SoundsListRow> soundsList = new ArrayList<>();
    private List<SoundsListRow> soundsHeaderList = new ArrayList<>();
    private ArrayList<VideosTypesRow> videosTypes = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    /**
     * Gate for infinite scroll. The scroll listener sets it to false before asking for a page, and
     * it goes back to true only when rows arrive. A page that returns no rows leaves it false, so
     * no further pages are requested.
     */
    Boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Number of the last page asked for. It is reset to 1 whenever a search or type change starts
     * the list over.
     */
    int page = 1;
    /**
     * Last parsed response. It is shared by the clip and type callbacks, and each callback
     * overwrites it.
     */
    JSONArray data;
    /**
     * Latest RecyclerView scroll state, as reported by onScrollStateChanged.
     */
    int scrollingStatus = RecyclerView.SCROLL_STATE_IDLE;
    private Handler mHandler = null;
    ScrollView scrollView;
    ImageView searchIcon;
    /**
     * When true, getListPage adds a type segment built from videoType to the request.
     */
    Boolean isType = false;
    EditText searchVideos;
    /**
     * When true, getListPage adds a search segment built from searchText, and the search icon's
     * tap closes the search instead of starting one.
     */
    Boolean isSearch = false;
    String searchText = "";
    private LinearLayout typeButton;
    Boolean typesLoaded = false;
    /**
     * Dialog titles, kept in step with videosTypes. Index 0 is the "all" entry, so title k matches
     * videosTypes entry k-1.
     */
    List<String> typesTytles = new ArrayList<String>();
    int videoType;
    LinearLayout searchBar;
    String pageType;
    MyTextView alert;
    private YouTubePlayer mPlayer;
    FrameLayout ytFrame;
    ActionCallback actionCallback;
    private TextView mPlayTimeTextView;
    private SeekBar mSeekBar;
    private View mPlayButtonLayout;
    YouTubePlayerSupportFragment youTubePlayerFragment;
    ImageView selectTypeTitle;
    /**
     * Counts getListPage requests, so a callback can tell whether it belongs to the newest
     * request.
     */
    int requestCount;

    public SoundsList() {

    }

    /**
     * The callback lives only in this instance. An instance the system rebuilds through the empty
     * constructor gets the activity as its callback in onCreate instead.
     */
    public SoundsList(String pageType, ActionCallback callback)
    {
        this.pageType = pageType;
        this.actionCallback = callback;
    }

    /**
     * The position and pageType go into the arguments bundle, so a page that the system rebuilds
     * with the no-argument constructor gets its type back in onCreate, and the activity as callback.
     */
    public static SoundsList getInstance(int position, String pageType, ActionCallback callback) {
        SoundsList f = new SoundsList(pageType,callback);
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("pageType", pageType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Interned, as the page checks compare pageType with ==.
            pageType = getArguments().getString("pageType").intern();
        }
        if (actionCallback == null)
            actionCallback = (ActionCallback) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fresco is set up before the layout is inflated, because image views in the rows depend
        // on it.
        Fresco.initialize(getActivity());
        layout = inflater.inflate(R.layout.fragment_sounds_list, container, false);
        progressBar = layout.findViewById(R.id.progressBar);
        recyclerView = layout.findViewById(R.id.recycler_view);
        searchBar = layout.findViewById(R.id.lo_search_bar);
        alert = layout.findViewById(R.id.alert);

        // Only "t1" keeps the search bar.
        if(pageType == "t2" || pageType == "t4" || pageType == "t3")
        {
            searchBar.setVisibility(View.GONE);
        }
        // A page above 1 means the view is being rebuilt after paging, so the rows already in
        // soundsList are kept and shown again in the else branch below.
        if (page == 1) soundsList = new ArrayList<>();
        mAdapter = new SoundsListAdapter(soundsList,actionCallback);
        searchIcon = layout.findViewById(R.id.iv_search_icon);

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This keeps the latest RecyclerView scroll state.
                scrollingStatus = newState;
                Log.i("newStatus", "" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. For example, with 5 children visible, the
                // first visible at position 15 and 20 items in total, 5 + 15 >= 20, so the next
                // page is requested.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                            page++;
                            // Only the two server-paged types, "t1" and "t3", load more pages. The
                            // favourites and history pages load once.
                            if (pageType == "t1") {
                                getListPage(page);

                            } else if (pageType == "t3") {
                                getSelectedMusic(page);

                            }
                        }

                    }
                    if (scrollingStatus == RecyclerView.SCROLL_STATE_SETTLING) {
                    }

                } else if (scrollingStatus == RecyclerView.SCROLL_STATE_SETTLING) {
                }
            }

        });

        typeButton = layout.findViewById(R.id.lo_type_button);
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("asdasdf","asdfasdf");
                showTypesDialog();
            }
        });

        // The first load is chosen by pageType and happens only for a fresh list.
        if(page == 1) {
            if (pageType == "t1") {
                getListPage(page);

            } else if (pageType == "t2") {
                getMusicFavorate();
            } else if (pageType == "t3") {
                getSelectedMusic(page);
            } else if (pageType == "t4") {
                getMusicHistory();

            }
        }else{
            progressBar.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

        searchVideos = layout.findViewById(R.id.et_search_videos);
        searchVideos.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action works like tapping the search icon. It empties the
                // list and swaps the icon to the cancel image. Returning false lets the editor's
                // default handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    Log.i("keyboard","search");
                    soundsList.clear();
                    mAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.VISIBLE);
                    searchVideosRequest(searchVideos.getText().toString());
                    searchIcon.setImageResource(R.drawable.cancel);
                }

                return false;
            }
        });

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon acts as a toggle. While not searching it runs a search on the current
                // text. While searching it clears isSearch and reloads page 1 of the unfiltered
                // list.
                if(!isSearch) {
                    Log.i("icon","search");
                    soundsList.clear();
                    mAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.VISIBLE);
                    searchVideosRequest(searchVideos.getText().toString());
                    searchIcon.setImageResource(R.drawable.cancel);
                }
                else{
                    Log.i("icon","close search");
                    soundsList.clear();
                    isSearch = false;
                    mAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.VISIBLE);
                    page = 1;
                    searchIcon.setImageResource(R.drawable.gray_search_icon);
                    getListPage(page);
                }
            }
        });

        // Keeps the soft keyboard hidden when the page opens, even though the layout has a text
        // field.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // The type list is fetched each time the view is built, so the type dialog can open once
        // the answer arrives.
        getVideosTypes();

        selectTypeTitle = layout.findViewById(R.id.tv_select_type_title);

        return layout;
    }
    /**
     * A search always restarts from page 1. Any type filter still applies, because getListPage
     * adds both segments.
     */
    public void searchVideosRequest(String text)
    {
        isSearch = true;
        searchText = text;
        page = 1;
        getListPage(1);
    }

    /**
     * The returned list is always empty. The rows arrive later in the callback, which appends them
     * to soundsList through dataToList.
     */
    List<SoundsListRow> getListPage(final int page) {
        alert.setVisibility(View.GONE);
        Log.i("clips_vp_page", "" + page);
        // Every path value is passed through Security.encrypt before it goes into the URI.
        String per_pageEnc = Security.encrypt("20","YOUR_ENCRYPTION_KEY");
        String typeEnc = Security.encrypt(""+videoType+"","YOUR_ENCRYPTION_KEY");
        String pageEnc = Security.encrypt(""+page+"","YOUR_ENCRYPTION_KEY");
        String uri = "clips/clips/";
        // Segments are appended in a fixed order: search, type, per_page, page and audio.
        if(isSearch)
        {
            String searchTextEnc = Security.encrypt(""+searchText+"","YOUR_ENCRYPTION_KEY");
            uri += "search/"+searchTextEnc;
        }
        if (isType)
        {
            uri += "/type/" + typeEnc;
        }
        uri += "/per_page/" + per_pageEnc;
        uri += "/page/" + pageEnc;
        uri += "/audio/"+Security.encrypt("1","YOUR_ENCRYPTION_KEY");
        List<SoundsListRow> pageList = new ArrayList<>();
        // Only the newest request's answer is used: a search or type change drops the older one.
        final int request = ++requestCount;
        NetworkManager.getInstance().toyorRequest(uri, new MyNetworkListener<String>() {
            @Override
            public void getResult(String result) {
                // request holds the counter's value when this call was sent, so any later
                // getListPage call makes this answer be ignored.
                if (request != requestCount) return;
                try {
                    if(!isSearch) {
                        // The response is a JSON array whose element at index 1 holds the rows. A
                        // different shape throws and goes to the catch below, which shows the
                        // alert.
                        data = new JSONArray(result);
                        data = data.getJSONArray(1);
                        // The no-results alert appears only when nothing is listed yet. An empty
                        // later page leaves the rows already shown.
                        if (data.length() == 0 && soundsList.isEmpty())
                        {
                            alert.setVisibility(View.VISIBLE);
                            alert.setText("نعتذر لا يوجد نتائج لطلبك في الوقت الحالي");
                        }
                        dataToList(data, page);
                        progressBar.setVisibility(View.GONE);
                    }
                    else{
                        data = new JSONArray(result);
                        data = data.getJSONArray(1);
                        if (data.length() == 0 && soundsList.isEmpty())
                        {
                            alert.setVisibility(View.VISIBLE);
                            alert.setText("نعتذر لا يوجد نتائج لطلبك في الوقت الحالي");
                        }
                        dataToList(data, page);
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Log.i("Profilesuccess sp", e.toString());
                    progressBar.setVisibility(View.GONE);
                    alert.setVisibility(View.VISIBLE);
                    alert.setText("نعتذر لا يوجد نتائج لطلبك في الوقت الحالي");
                }
            }
        });


        return pageList;
    }

    /**
     * The page argument only changes a local copy, so the page field is not affected by this
     * method.
     */
    void dataToList(JSONArray data, int page) {
        for (int i = 0; i < data.length(); i++) {
            try {
                // Each element must be a JSON object. A failing element shows a toast and the loop
                // goes on with the next element. optInt and optString give 0 or "" for missing
                // keys instead of throwing.
                JSONObject obj = (JSONObject) data.get(i);
                soundsList.add(new SoundsListRow(1, obj.optInt("id"), obj.optString("title"),obj.optString("audio"),obj.optString("audio_effects"),obj.optString("lyrics"), obj.optString("distributed_by"),obj.optString("lyrics_by"),obj.optString("directed_by"),obj.optString("youtube_img"),obj.optString("composed_by_stars")));
                // Set again for each added row, so pagination stays on only when this page brought
                // at least one row.
                loading = true;

            } catch (Exception e) {
                Log.i("dataToList sp", e.toString());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "لا يوجد نتائج", Toast.LENGTH_SHORT).show();
            }
        }
        page++;
       mAdapter.notifyDataSetChanged();
    }

    List<SoundsListRow> getHistoryList() {
        List<SoundsListRow> historySoundsList = new ArrayList<>();
        return historySoundsList;
    }



    /**
     * Favourites are read from MyPreferences with no network call. They are appended to
     * soundsList, so that list must be empty before this call.
     */
    public void getMusicFavorate()
    {
        alert.setVisibility(View.GONE);
        List<SoundsListRow> favSoundsList = MyPreferences.loadSharedPreferencesLogSoundsList(getActivity());
        favorateDataToList(favSoundsList);
    }

    void favorateDataToList(List<SoundsListRow> list){
        for (int i = 0 ; i < list.size(); i++){
            Log.i("Member name: ", list.get(i).title);
        }
        // An empty stored list shows the alert. The loop below then adds nothing.
        if(list.size() == 0)
        {
            alert.setVisibility(View.VISIBLE);
            alert.setText("نعتذر لا يوجد نتاىج  في الوقت الحالي");

        }
        for (int i = 0 ; i < list.size(); i++) {
            try {
                // A stored entry is shown only if MyPreferences.checkId still reports its soundId
                // under "sound", so entries no longer marked that way are skipped.
                Boolean faved = MyPreferences.checkId(getActivity(),"sound",list.get(i).soundId);
                if (faved) {
                    soundsList.add(list.get(i));
                }

            } catch (Exception e) {
               Log.i("fav error",e.getMessage());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "لا يوجد نتائج", Toast.LENGTH_SHORT).show();
            }
        }
        Log.i("favListSize ",""+soundsList.size());
        mAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Same URI scheme as getListPage, but against selected_clips and without a type segment. Here
     * the top-level JSON array is itself the list of rows, not element 1.
     */
    public void getSelectedMusic(final int page) {
        alert.setVisibility(View.GONE);
        Log.i("clips_vp_page", "" + page);
        String per_pageEnc = Security.encrypt("20","YOUR_ENCRYPTION_KEY");
        String pageEnc = Security.encrypt(""+page+"","YOUR_ENCRYPTION_KEY");
        String uri = "clips/selected_clips/";
        if(isSearch)
        {
            String searchTextEnc = Security.encrypt(""+searchText+"","YOUR_ENCRYPTION_KEY");
            uri += "search/"+searchTextEnc;
        }
        uri += "/per_page/" + per_pageEnc;
        uri += "/page/" + pageEnc;
        uri += "/audio/"+Security.encrypt("1","YOUR_ENCRYPTION_KEY");
        NetworkManager.getInstance().toyorRequest(uri, new MyNetworkListener<String>() {
            @Override
            public void getResult(String result) {
                try {
                    data = new JSONArray(result);
                    if (data.length() == 0 && soundsList.isEmpty())
                    {
                        alert.setVisibility(View.VISIBLE);
                        alert.setText("نعتذر لا يوجد نتاىج لطلبك في الوقت الحالي");
                    }

                    dataToList(data, page);
                    progressBar.setVisibility(View.GONE);

                } catch (Exception e) {
                    Log.i("Profilesuccess", e.toString());
                    progressBar.setVisibility(View.GONE);
                    alert.setVisibility(View.VISIBLE);
                    alert.setText("نعتذر لا يوجد نتاىج لطلبك في الوقت الحالي");
                }
            }
        });

    }

    /**
     * History comes from MyPreferences and is passed to the list overload of dataToList.
     */
    public void getMusicHistory()
    {
        alert.setVisibility(View.GONE);
        Log.i("history","page");
        List<SoundsListRow> historySoundsList = MyPreferences.loadHistoryLogSoundsList(getActivity());
        dataToList(historySoundsList);
    }

    /**
     * Overload for stored rows. It appends every entry as it is, with no filtering.
     */
    void dataToList(List<SoundsListRow> list){
        if(list.size() == 0)
        {
            alert.setVisibility(View.VISIBLE);
            alert.setText("نعتذر لا يوجد نتاىج  في الوقت الحالي");

        }
        for (int i = 0 ; i < list.size(); i++) {
            try {
                soundsList.add(list.get(i));
            } catch (Exception e) {
                Log.i("fav error",e.getMessage());
            }
        }
        Log.i("favListSize ",""+soundsList.size());
        mAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Does nothing until getVideosTypes has parsed the types, so a tap before its answer, or after
     * a failed parse, opens no dialog.
     */
    public void showTypesDialog()
    {   if(typesLoaded){
        Log.i("titlesListSize",""+typesTytles.size());
        String[] arr = typesTytles.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("اختر الصنف");
        builder.setItems(arr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Log.i("dialog selected",""+item);
                // Item 0 is the "all" entry and turns the type filter off. Any other item k takes
                // the id of videosTypes entry k-1, so picking the third title, k = 2, uses the
                // entry at index 1. Both branches restart the list from page 1.
                if(item == 0 )
                {
                    isType = false;
                    page=1;
                    soundsList.clear();
                    mAdapter.notifyDataSetChanged();
                    getListPage(page);

                }else{
                    isType = true;
                    videoType = videosTypes.get(item-1).id;
                    page=1;
                    soundsList.clear();
                    mAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.VISIBLE);
                    getListPage(page);
                }
            }
        });
        builder.create().show();
    }
    }

    public void getVideosTypes()
    {
        // The "all" title is added synchronously, before the request, so it always sits at index 0
        // ahead of any server type. showTypesDialog depends on this offset of one. A rebuilt view
        // asks again, so the old lists go first.
        typesTytles.clear();
        videosTypes.clear();
        typesTytles.add("الكل");
        String uri = "clips/clip_types";
        // The id and name of each type are added to videosTypes and typesTytles at the same time,
        // which keeps the one-off index mapping that showTypesDialog relies on.
        NetworkManager.getInstance().toyorRequest(uri, new MyNetworkListener<String>() {
            @Override
            public void getResult(String result) {
                Log.i("types response", result);
                try {
                    data = new JSONArray(result);

                    for (int j = 0; j < data.length(); j++) {
                        JSONObject obj = (JSONObject) data.get(j);
                        Log.i("loop obj", ""+obj);
                        videosTypes.add(new VideosTypesRow(obj.optInt("id"), obj.optString("type")));
                        typesTytles.add(obj.optString("type"));

                    }
                    // Set only after every element has parsed. If an element fails, the entries
                    // added before it stay, but the flag is not set by this call.
                    typesLoaded = true;
                    Log.i("typesLoaded","typesLoaded");

                } catch (Exception e) {
                    Log.i("Profilesuccess types", e.toString());
                }
            }
        });
    }
}
