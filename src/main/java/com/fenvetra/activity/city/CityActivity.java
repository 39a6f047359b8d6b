/*
 * Shows a city picker: three header views (location, hot cities, all cities) sit above an
 * expandable list of cities grouped by pinyin initial, with a LetterView index strip beside it.
 * initViewData loads the groups from CityDao, builds the strip entries from header titles plus
 * group names, adds the headers and expands every group. The listeners keep the strip, the
 * floating index label and the list position in step. A city picked from the list, or from a
 * header that holds a listener, ends in didCity, which saves it, returns RESULT_OK and finishes.
 */
package com.fenvetra.activity.city;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenvetra.activity.R;
import com.fenvetra.base.ZdwBaseActivity;
import com.fenvetra.db.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends ZdwBaseActivity implements CityHeaderView.CityListener {
	private LetterView letterView;
	private TextView indexLetter;
	private ExpandableListView expandListView;
	private CityHeaderView[] headerViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		initTopBar(R.string.choose_city);
		init();
	}

	@Override
	public void initView() {
		letterView = (LetterView) findViewById(R.id.letterView);
		expandListView = (ExpandableListView) findViewById(R.id.expandListView);
		indexLetter = (TextView) findViewById(R.id.index);
	}

	@Override
	public void initViewData() {
		// The headers are created before the strip entries because getLetterData reads their
		// titles; they are added to the list only after that call, so the header count seen inside
		// getLetterData is still zero.
		headerViews = getHeaderView();
		List<CityLetter> data = CityDao.shareInstance(this).fetchCityLetters();
		// The strip holds header titles first, then group names, so a strip position equals a list
		// position: with three headers, strip entry 3 is group 0.
		letterView.setLetters(getLetterData(headerViews, data));
		for (int i = 0; i < headerViews.length; i++) { // 设置Header
			expandListView.addHeaderView(headerViews[i]);
		}
		CityExpandAdapter adapter = new CityExpandAdapter(this);
		adapter.setData(data);
		expandListView.setAdapter(adapter);
		// Must follow setAdapter, because expandGroupView reads the group count from the list's
		// adapter.
		expandGroupView(expandListView);// 默认展开所有Group
	}

	@Override
	public void initViewListener() {
		expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so the default collapse never runs and
				// every group stays expanded.
				return true;
			}
		});
		expandListView.setOnScrollListener(new ListViewOnScrollListener());
		expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				CityExpandAdapter adapter = (CityExpandAdapter) parent
						.getExpandableListAdapter();
				City city = adapter.getChild(groupPosition, childPosition);
				didCity(city);
				return false;
			}
		});
		letterView
				.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
					// Subtracting the header count turns a strip position into a group index, e.g.
					// position 5 with three headers selects group 2.
					@Override
					public void onTouchingLetterChanged(String s, int position) {
						// 根据手指触摸的位置让ListView选中相应的项
						expandListView
								.setSelectedGroup(position
										- expandListView.getHeaderViewsCount());
						indexLetter.setText(s);
						showIndexState(true);
					}

					@Override
					public void endTouch() {
						// Hides the floating label once the finger leaves the strip.
						showIndexState(false);
					}
				});
	}

	private CityHeaderView[] getHeaderView() {
		return new CityHeaderView[] { new CityLocationHeaderView(this), // 定位
				new CityHotHeaderView(this), // 热门
				new CityAllHeaderView(this), // 全部
		};
	}

	private List<String> getLetterData(CityHeaderView[] headerViews,
			List<CityLetter> data) {
		List<String> letters = new ArrayList<String>();
		for (int i = 0; i < headerViews.length; i++) {
			letters.add(headerViews[i].getIndexTitle());
		}
		// Headers are not yet added when this runs, so the loop goes from 0 to data.size() and
		// appends each group name in list order.
		for (int i = expandListView.getHeaderViewsCount(); i < data.size()
				+ expandListView.getHeaderViewsCount(); i++) {
			letters.add(data.get(i - expandListView.getHeaderViewsCount()).name);
		}
		return letters;
	}

	/** 设置字母显示状态(显示|隐藏) */
	private void showIndexState(boolean show) {
		((View) indexLetter.getParent()).setVisibility(show ? View.VISIBLE
				: View.GONE);
	}

	/** 展开所有组 */
	private void expandGroupView(ExpandableListView expandListView) {
		int groupCount = expandListView.getExpandableListAdapter()
				.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			expandListView.expandGroup(i);
		}
	}

	/**
	 * Updates the floating label only during scrolling the user started: touch is set on
	 * touch-scroll or fling and cleared, with the label hidden, on idle.
	 */
	private class ListViewOnScrollListener implements AbsListView.OnScrollListener {
		private boolean touch;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				showIndexState(false); // 如果停止滚动則隐藏当前索引
				touch = false;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				showIndexState(true); // 如果正在滚动则显示当前索引
				touch = true;
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (touch) {
				ExpandableListView listView = (ExpandableListView) view;
				// 首个可见项为Header时没有对应的组位置
				if (ExpandableListView.getPackedPositionType(listView
						.getExpandableListPosition(firstVisibleItem)) == ExpandableListView.PACKED_POSITION_TYPE_NULL) {
					// A first visible row with no group position is a header, and its list
					// position equals its index in headerViews because the headers were added
					// first and in that order.
					indexLetter.setText(headerViews[firstVisibleItem]
							.getIndexTitle());
				} else {
					long pos = listView
							.getExpandableListPosition(firstVisibleItem);
					int gid = ExpandableListView.getPackedPositionGroup(pos);
					if (gid >= 0) {
						CityLetter cl = ((CityExpandAdapter) listView
								.getExpandableListAdapter()).getGroup(gid);
						indexLetter.setText(cl.name);
					}
				}
			}
		}
	}

	@Override
	public void didCity(City city) {
		// The chosen city is stored through UserPreferences, and RESULT_OK tells the calling
		// screen that a choice was made.
		UserPreferences.getInstance().saveCity(this, city);
		setResult(RESULT_OK);
		finishActivityWithAnim();
	}
}
