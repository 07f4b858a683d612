/*
 * Shows a paged list of video clips in a RecyclerView that the user can search by text or narrow
 * to one clip type. onCreateView wires the views and requests the first page and the type list.
 * Scrolling to the end, a search, cancelling a search and picking a type all go through
 * getListPage: it builds an encrypted request path from the isSearch and isType flags and hands
 * the reply to dataToList, which appends rows to the list the adapter shows. The loading flag
 * stops a new page request until a row from the last one has been parsed.
 */
package com.milenex.milenex.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.milenex.milenex.Constants;
import com.milenex.milenex.MyTextView;
import com.milenex.milenex.R;
import com.milenex.milenex.Security;
import com.milenex.milenex.data_classes.VideosListRow;
import com.milenex.milenex.data_classes.VideosTypesRow;
import com.milenex.milenex.lists_adapters.VideosListAdapter;
import com.milenex.milenex.network.MyNetworkListener;
import com.milenex.milenex.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pagination state (page, loading, requestCount) and filter state (isSearch, searchText, isType,
 * videoType) live in fields, so getListPage reads them when called rather than taking them as
 * arguments.
 */
public class VideosList extends Fragment implements Constants{
	private RecyclerView recyclerView;
	private VideosListAdapter mAdapter;
	/**
	 * Built into mAdapter in onCreateView; every later change clears or appends to this same list
	 * in place and then calls notifyDataSetChanged.
	 */
	private List<VideosListRow> videosList = new ArrayList<>();
	private List<VideosListRow> videosHeaderList = new ArrayList<>();
	/**
	 * Types in server order; entry n matches entry n+1 of typesTytles, which has one fixed entry
	 * in front.
	 */
	private ArrayList <VideosTypesRow> videosTypes = new ArrayList<>();
	LinearLayoutManager mLayoutManager;
	RelativeLayout searchBar;
MyTextView alert;
ScrollView scrollView;
EditText searchVideos;
ImageView searchIcon;
ImageView selectTypeTitle;
ProgressBar progressBar;
private LinearLayout typeButton;
/**
 * Overwritten by both the page and type responses, each of which reads it straight after assigning
 * it.
 */
JSONArray data;
	 int type=0;
        /**
         * True means a page request may be sent on the next scroll to the end; getListPage's
         * caller clears it and dataToList sets it again for each row it parses.
         */
        Boolean loading=true;
int page=1;
	int totalItemCount;
	int pastVisiblesItems, visibleItemCount,firstVisibleInListview ;
	int scrollingStatus=RecyclerView.SCROLL_STATE_IDLE;
	Boolean isSearch = false, isType = false;
	String searchText="";
	int videoType;
Boolean typesLoaded=false;
/**
 * Raised by every getListPage call; a reply is used only if no later call has raised it since.
 */
int requestCount;
List<String> typesTytles = new ArrayList<>();

	/**
	 * Stores the tab position in the argument bundle under the key "position".
	 */
	public static VideosList getInstance(int position) {
		VideosList videosList = new VideosList();
		Bundle args = new Bundle();
		args.putInt("position", position);
		videosList.setArguments(args);
		return videosList;
	}
	static int tabPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null){
	}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
      Fresco.initialize(getActivity());
		final View layout = inflater.inflate(R.layout.fragment_videos_list, container, false);
				inflater.inflate(R.layout.list_page_bar, container, false);
    progressBar = layout.findViewById(R.id.progressBar);
		recyclerView = layout.findViewById(R.id.recycler_view);
						searchBar = layout.findViewById(R.id.lo_search_bar);
						searchIcon = layout.findViewById(R.id.iv_search_icon);
		 // With page still 1 the list starts empty; if the view is rebuilt after more pages
		 // loaded, the old rows are kept and shown without a new request (see the else branch
		 // below).
		 if (page==1) videosList = new ArrayList<>();
		 mAdapter = new VideosListAdapter(videosList);

alert = layout.findViewById(R.id.alert);

		recyclerView.setHasFixedSize(true);
		 // A one-column GridLayoutManager lays out like a vertical list and, being a
		 // LinearLayoutManager, gives findFirstVisibleItemPosition for the end check.
		 mLayoutManager = new GridLayoutManager(getActivity(), 1);

		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(mAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
//set scrolling status
				scrollingStatus =  newState;
				Log.i("newStatus", ""+newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if(dy > 0) //check for scroll down
				{

					visibleItemCount = mLayoutManager.getChildCount();
					totalItemCount = mLayoutManager.getItemCount();
					pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

					if (loading)
					{
						// Example: after page 1 (20 rows) with 5 rows on screen and the first
						// visible at position 15, 5 + 15 = 20 >= 20, so page 2 is requested.
						if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
						{
							// Cleared before the request so the many scroll events that follow do
							// not send the same page again; if a page comes back with no rows, it
							// stays false and no further page is requested.
							loading = false;
							Log.i("total_count", ""+videosList.size());
							Log.v("...", "Last Item Wow !");
							page++;//Do pagination.. i.e. fetch new data
							getListPage(page);
						}
					}
						if(scrollingStatus == (RecyclerView.SCROLL_STATE_DRAGGING )){
						}
				}
				else{
					if(scrollingStatus == (RecyclerView.SCROLL_STATE_DRAGGING)){
					}
				}
			}
		});
		searchVideos = layout.findViewById(R.id.et_search_videos);
						searchVideos.setOnEditorActionListener(new TextView.OnEditorActionListener() {
								@Override
								public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
										// Returns false so the key event is not consumed;
										// searchVideosRequest sets isSearch, so the next icon
										// click cancels the search.
										if (actionId == EditorInfo.IME_ACTION_SEARCH){
												Log.i("keyboard", "search");
												videosList.clear();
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
								public void onClick(View view) {
										// The icon toggles: with no search active it starts one
										// from the text box, otherwise it cancels the search.
										if(!isSearch){
												Log.i("icon", "search");
												videosList.clear();
												mAdapter.notifyDataSetChanged();
												progressBar.setVisibility(View.VISIBLE);
												searchVideosRequest(searchVideos.getText().toString());

												searchIcon.setImageResource(R.drawable.cancel);

										}else{
												Log.i("icon", "close search");
												videosList.clear();
												// isSearch is cleared before getListPage so the path
												// drops its search segment; isType is left as it
												// was, so a chosen type stays applied.
												isSearch = false;
												mAdapter.notifyDataSetChanged();
												progressBar.setVisibility(View.VISIBLE);
												page=1;
												searchIcon.setImageResource(R.drawable.gray_search_icon);
												getListPage(page);
										}

								}
						});
		// Move to first page
		if (page==1)
			getListPage(page);
		else{// Notify adapter with appropriate notify methods
			progressBar.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}

// Keeps the soft keyboard hidden when the screen first shows.
getActivity().getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		typeButton = layout.findViewById(R.id.lo_type_button);
		typeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
						Log.i("asdasdf", "asdfasdf");
						showTypesDialog();
			}
		});
		// Runs each time the view is built; getVideosTypes clears both type lists first, so
		// repeats do not duplicate entries.
		getVideosTypes();
		selectTypeTitle = layout.findViewById(R.id.tv_select_type_title);
		return layout;
	}


	/**
	 * Any text, including an empty string, turns search on and restarts from page 1.
	 */
	public void searchVideosRequest(String text){
			isSearch = true;
			searchText = text;
			page = 1;
			getListPage(1);
	}
	// method to initiate and load data
	
	List<VideosListRow> getListPage(int page) {
			alert.setVisibility(View.GONE);
			Log.i("clips_vp_page", ""+page);
			String perPageEnc = Security.encrypt("20", "YOUR_ENCRYPTION_KEY");
			String pageEnc = Security.encrypt(""+page, "YOUR_ENCRYPTION_KEY");
			String typeEnc = Security.encrypt(""+videoType, "YOUR_ENCRYPTION_KEY");
			String uri= "clips/clips/";
			if(isSearch){
					String searchTextEnc = Security.encrypt(""+searchText, "YOUR_ENCRYPTION_KEY");
					uri=uri+"/search/"+searchTextEnc;
			}
			if(isType){
					uri=uri+"/type/"+typeEnc;
			}
			uri=uri+"/per_page/"+perPageEnc;
			uri=uri+"/page/"+pageEnc;
			List<VideosListRow> pageList = new ArrayList<>();
			// Only the newest request's answer is used: a search or type change drops the older one.
			final int request = ++requestCount;
		NetworkManager.getInstance().toyorRequest(uri, new MyNetworkListener<String>() {
			@Override
			public void getResult(String result) {
				if (request != requestCount) return;
				try {
						if(!isSearch){
								data = new JSONArray(result);
								// The reply is a JSON array whose element at index 1 holds the
								// clip objects; element 0 is not read.
								data = data.getJSONArray(1);
								// The alert appears only when nothing has loaded yet, so an empty
								// later page does not cover rows already shown.
								if (data.length() == 0 && videosList.isEmpty()) {
										alert.setVisibility(View.VISIBLE);
										alert.setText("نعتذر لا يوجد نتاىج لطلبك في الوقت الحالي");
								}
								dataToList(data, page);
								progressBar.setVisibility(View.GONE);
						}else{
								data = new JSONArray(result);
								data = data.getJSONArray(1);
								if (data.length() == 0 && videosList.isEmpty()) {
										alert.setVisibility(View.VISIBLE);
										alert.setText("نعتذر لا يوجد نتائج لطلبك في الوقت الحالي");
								}
								dataToList(data, page);
								progressBar.setVisibility(View.GONE);
						}

					}
					catch (Exception e){
							// A reply that cannot be parsed hides the progress bar and shows the
							// alert, even over rows already listed.
							Log.i("Profilesuccess", e.toString());
							progressBar.setVisibility(View.GONE);
							alert.setVisibility(View.VISIBLE);
							alert.setText("نعتذر لا يوجد نتائج لطلبك في الوقت الحالي");
				}

			}
		});
		return pageList;
	}
	/**
	 * Missing keys become 0 or an empty string through optInt/optString. A failure on one element
	 * is caught inside the loop, so the remaining elements are still added, and the adapter is
	 * notified once at the end.
	 */
	void dataToList(JSONArray data, int page){
					for ( int i=0; i< data.length(); i++){
							try {
									JSONObject obj = (JSONObject) data.get(i);
									videosList.add(new VideosListRow(1, obj.optInt("id"),obj.optString("title"),obj.optString("url"),obj.optString("url_effects"),
											obj.optString("youtube_img"),obj.optString("lyrics"),obj.optString("distributed_by"),obj.optString("lyrics_by"),
											obj.optString("directed_by"),obj.optString("composed_by_stars")));
									loading=true;
									}catch (Exception e){
									progressBar.setVisibility(View.GONE);
									alert.setVisibility(View.VISIBLE);
									alert.setText("نعتذر لا يوجد نتائج لطلبك في الوقت الحالي");
							}

					}
					page++;
					mAdapter.notifyDataSetChanged();
	}


		public void getVideosTypes(){
						// first record in titles list, once a rebuilt view has dropped the lists that
						// it asked for before
						typesTytles.clear();
						videosTypes.clear();
						typesTytles.add("الكل");

						String uri = "clips/clip_types";
				// On success each type adds its id and name to videosTypes and its name to
				// typesTytles, keeping the two lists one entry apart; typesLoaded is set only
				// after the whole array is read.
				NetworkManager.getInstance().toyorRequest(uri, new MyNetworkListener<String>() {
						@Override
						public void getResult(String result) {
								Log.i("types response", result);
								try {
										data = new JSONArray(result);
										for ( int i=0; i< data.length(); i++){
												JSONObject obj = (JSONObject) data.get(i);
												Log.i("loop obj", ""+obj);

												videosTypes.add(new VideosTypesRow(obj.optInt("id"),obj.optString("type")));
												typesTytles.add(obj.optString("type"));
										}

										typesLoaded = true;
										Log.i("typesLoaded", "typesLoaded");
								}
								catch (Exception e){
										Log.i("Profilesuccess types", e.toString());
								}

						}
				});


		}
		public void showTypesDialog(){

				// Before the type list has loaded, a tap on the type button shows nothing.
				if(typesLoaded){
						Log.i("titlesListSize", ""+typesTytles.size());
						String [] arr = typesTytles.toArray(new String[0]);
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("اختر الصنف");
						builder.setItems(arr, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
										Log.i("dialog selected", ""+item);
										// Entry 0 is the fixed first title, which turns the type
										// filter off instead of picking a type.
										if(item ==0){
												isType=false;
												page=1;
												videosList.clear();
												mAdapter.notifyDataSetChanged();
												getListPage(page);
										}
										else{
												isType=true;
												// Example: tapping entry 2 takes videosTypes.get(1),
												// the second type the server sent.
												videoType = videosTypes.get(item-1).id;
												page=1;
												videosList.clear();
												mAdapter.notifyDataSetChanged();
												progressBar.setVisibility(View.VISIBLE);
												getListPage(page);
										}



								}
						});
						builder.create().show();
				}

		}
	}
