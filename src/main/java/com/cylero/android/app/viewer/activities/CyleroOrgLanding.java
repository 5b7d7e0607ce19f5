/*
 * Shows the organisations a user can open and checks whether a newer app version is published.
 * Each time the activity resumes, orglistCall starts two loaders, the org list (id 117) and the
 * store version (id 127), and both report back through onSuccessResponse. For stored role ids 12,
 * 13 and 14, getOrgListResposne builds header-to-children groups for agencyList; for any other
 * role it fills orgList for recyclerView, and only one of the two views is left visible. Tapping
 * an org with vehicles saves its id, position and name to preferences and opens LandingActivity.
 */
package com.cylero.android.app.viewer.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.adapter.OrgExpandableAdapter;
import com.cylero.android.app.viewer.adapter.OrgListAdapter;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.RecylcleViewListener;
import com.cylero.android.app.viewer.loaders.OrgListCallback;
import com.cylero.android.app.viewer.loaders.VersionCheckingLoaderCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.OrgListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CyleroOrgLanding extends CyleRoBaseActivity
		implements APITaskLoaderListener,RecylcleViewListener{

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layout;
	/**
	 * Backs the RecyclerView adapter, and recyclerViewListClicked indexes it by the adapter
	 * position, so both must see the same list.
	 */
	private ArrayList<OrgListVo> orgList = new ArrayList<>();
	private ImageView logoutImage;
	private TextView userText;
	private ExpandableListView agencyList;

	private Toolbar mToolbar;

	/**
	 * True only when the "no_back" preference was false at the last initToolBar call.
	 */
	boolean backEnabled = false;
	@Override
	public void onResume() {
		super.onResume();
		// The fetch runs on every return to the foreground, including right after onCreate, so
		// both lists and the version check stay current.
		orglistCall();
	}

	private Context context;

	@Override
	protected void onCreate(@Nullable Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_org_landing_layout);
		// Kept for the parser and the toast, which need a Context outside lifecycle callbacks.
		context = this;
		intializeUiComponents();

	}

	public void orglistCall() {
		// With no connection only the failure message is shown: no loader starts and no progress
		// dialog opens.
		if(STController.getInstance().getConnectionManager(this).isInternetConnected()) {

			// Each request shows the progress dialog itself, and each success or error callback
			// hides it.
			executeOrgListService();
			executeVersionFromStore();
		} else {
			networkFailureMsg(this);
		}
	}

	/*
	* This method is used to intialize all the ui components in the main layout
	*
	* */
	private void intializeUiComponents() {

		recyclerView = (RecyclerView) findViewById(R.id.org_list_land_rv);
		logoutImage = (ImageView) findViewById(R.id.logout);
		userText = (TextView) findViewById(R.id.user);
		agencyList = (ExpandableListView) findViewById(R.id.org_exp_list);
		logoutImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				executeLogout();
			}
		});

		// The toolbar title is the stored parent org name in upper case, and initToolBar copies it
		// into userText as well.
		initToolBar(STController.getInstance().getPreferencesManager(getApplicationContext())
				.getString("parentorgname").toUpperCase());
	}

	public void initToolBar(String title) {
		try {
			mToolbar = (Toolbar) findViewById(R.id.toolbar);
			mToolbar.setTitleMargin(0, 0, 0, 0);
			mToolbar.setTitle(title);
			userText.setText(title);
			mToolbar.setLogo(null);

			if (STController.getInstance().getPreferencesManager(this).getBoolean("no_back")) {
				mToolbar.setNavigationIcon(null);
				backEnabled = false;
			} else {
				backEnabled = true;
				mToolbar.setNavigationIcon(null);
			}

			setSupportActionBar(mToolbar);

			// The navigation click simply finishes this activity.
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					finish();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	* This method is used to load the orglist to the recyclerview
	*
	* */
	public void loadOrgList() {
		// A new adapter is attached on every call, so calling this again after orgList changes
		// redraws the whole list.
		layout = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layout);

		recyclerView.setHasFixedSize(true);
		recyclerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		recyclerView.setAdapter(new OrgListAdapter(this, orgList));
	}

    public void executeVersionFromStore() {
        showProgressDialog();
        // initLoader is used only when no loader with this id exists; otherwise restartLoader
        // throws away the old result, so each call makes a fresh request.
        Loader<Object> apiVersionFromStore = getSupportLoaderManager().getLoader(127);
        if (apiVersionFromStore == null)

            getSupportLoaderManager().initLoader(127, null, new VersionCheckingLoaderCallback(this, this));
        else
            getSupportLoaderManager().restartLoader(127, null, new VersionCheckingLoaderCallback(this, this));
    }

	private void executeOrgListService() {
		showProgressDialog();

		Loader<Object> apiOrgListService = getSupportLoaderManager().getLoader(117);

		if (apiOrgListService == null)
			getSupportLoaderManager().initLoader(117, null,
					new OrgListCallback(this, this));
		else
			getSupportLoaderManager().restartLoader(117, null,
					new OrgListCallback(this, this));
	}

	@Override
	public void onCancelled(APIResponseInfo response) {

	}

	@Override
	public void onSuccessResponse(int requestID) {

	}

	@Override
	public void onSuccessResponse(int requestID, byte[] content) {

		switch (requestID) {
		case 117:
			hideProgressDialog();
			// Decodes with the platform default charset; the text is handed to the parser as-is.
			String list = new String(content);
			System.out.println("Org listr" + list);
			getOrgListResposne(list);
			break;
        case 127:
            try {

                hideProgressDialog();
                String stringResponse = new String(content);
                Log.e("RESPONSE", stringResponse);
                // The body must be a JSON object with a "version" string; if it is missing, the
                // JSONException is logged at the outer catch and no dialog appears.
                String versionStore = new JSONObject(stringResponse).getString("version");
                try {
                    PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    String appVersionName = packInfo.versionName;
                    // The update dialog opens only when versionCompare(installed, store) is
                    // negative; equal or positive results do nothing.
                    if (versionCompare(appVersionName, versionStore) < 0) {
                        showAppUpdateAlertDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {

                Log.e("EXCEPTION", ex.toString());
            }
            break;
			default:
				break;
		}
	}

    @Override
    public void onBackPressed() {

        // Back never finishes this screen directly; the exit dialog decides instead.
        showAppExitDialog();

    }

    @Override
	public void onSuccessResponse(int requestID, byte[] content, int id) {

	}

	@Override
	public void onErrorResponse(int requestID, String errorMessage) {
		// Errors only hide the progress dialog, so the previous list stays on screen.
		hideProgressDialog();
	}

	@Override
	public void recyclerViewListClicked(View v, int id, int position) {

		// A total of zero, or a negative one, shows the toast instead; a value that is not a
		// number makes parseInt throw.
		if (Integer.parseInt(orgList.get(position).getOrgTotalVehicle()) > 0) {

			// These preferences are read by the next screen, and FindLocationActivity uses
			// "childorgname" as its toolbar subtitle.
			STController.getInstance().getPreferencesManager(this).storeInteger("position",
					position);
			STController.getInstance().getPreferencesManager(this).storeString("orgidvalue",
					orgList.get(position).getOrgId());
			// Setting "no_back" to false here means a later initToolBar on this screen sets
			// backEnabled to true.
			STController.getInstance().getPreferencesManager(this).storeBoolean("no_back", false);


			Intent intent = new Intent(this, LandingActivity.class);

			// Create a bundle object
			Bundle b = new Bundle();
			// Both extras are Strings, including the "true" flag, so the receiver must read them
			// as strings.
			b.putString("transport_menu", "true");
			b.putString("transport_name", orgList.get(position).getOrgName());
			STController.getInstance().getPreferencesManager(this).storeString("childorgname",
					orgList.get(position).getOrgName());

			// Add the bundle to the intent
			intent.putExtras(b);
			// Fire that second activity
			startActivity(intent);
		} else {
			Toast.makeText(context, getResources().getString(R.string.no_vehicle_found), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Rebuilds the org lists from the response. orgList is replaced when the list is rebuilt, so a
	 * refresh on resume replaces entries instead of appending. Nothing is built unless "status" equals "success",
	 * ignoring case. JSON errors are only printed, and the views keep their last state.
	 */
	private void getOrgListResposne(String resposne) {
		try {

			ArrayList<OrgListVo> parsedOrgs = new ArrayList<>();


			JSONObject status_obj = new JSONObject(resposne);

			List<OrgListVo> groupHeaderOrg = new ArrayList<>();
			List<OrgListVo> totalChildOrg = new ArrayList<>();
			HashMap<OrgListVo, List<OrgListVo>> childMapOrg = new HashMap<>();
			if (status_obj.getString("status").equalsIgnoreCase("success")) {
				JSONArray result_array = status_obj.getJSONArray("result");
				for (int i = 0; i < result_array.length(); i++) {
					JSONObject result_obj = result_array.getJSONObject(i);
					// The role id is read again for each element, and the result decides which
					// list the element joins.
					if (STController.getInstance().getPreferencesManager(context).getString("userroleid")
							.equalsIgnoreCase("13") ||
							STController.getInstance().getPreferencesManager(context).getString("userroleid")
									.equalsIgnoreCase("12") || STController.getInstance().getPreferencesManager(context).getString("userroleid")
							.equalsIgnoreCase("14")) {
						// Only entries with orgtype "1" carry counts and parent fields; all other
						// entries become group headers.
						if (result_obj.has("orgtype") && result_obj.getString("orgtype").equalsIgnoreCase("1")) {
							OrgListVo orgListVo = new OrgListVo(result_obj.getString("orgid"),
									result_obj.getString("orgname"), result_obj.getString("moving"),
									result_obj.getString("idle"), result_obj.getString("notconnected"),
									result_obj.getString("stop"), result_obj.getString("totalvehicles"));
							orgListVo.setParentOrgId(result_obj.getString("parentOrgid"));
							orgListVo.setParentOrgName(result_obj.getString("parentOrgName"));
							totalChildOrg.add(orgListVo);
						} else {
							// Headers get "0" for all five counts, so they show no vehicle totals.
							OrgListVo orgListVo = new OrgListVo(result_obj.getString("orgid"),
									result_obj.getString("orgname"), "0", "0", "0", "0", "0");
							groupHeaderOrg.add(orgListVo);

						}
					} else {
						// For other roles every entry is flat and must have all five count fields,
						// or the JSONException stops the whole rebuild.
						OrgListVo orgListVo = new OrgListVo(result_obj.getString("orgid"),
								result_obj.getString("orgname"), result_obj.getString("moving"),
								result_obj.getString("idle"), result_obj.getString("notconnected"),
								result_obj.getString("stop"), result_obj.getString("totalvehicles"));
						parsedOrgs.add(orgListVo);
					}

				}

				if (STController.getInstance().getPreferencesManager(context).getString("userroleid")
						.equalsIgnoreCase("12") ||
						STController.getInstance().getPreferencesManager(context).getString("userroleid")
								.equalsIgnoreCase("13") || STController.getInstance().getPreferencesManager(context).getString("userroleid")
						.equalsIgnoreCase("14")){
					// Children are matched to headers by parent id, ignoring case; for headers A
					// and B with children c1 (parent A) and c2 (parent X), A gets [c1] and B gets
					// [].
					for (OrgListVo groupOrg : groupHeaderOrg) {
						List<OrgListVo> groupList=new ArrayList<>();
						for (OrgListVo totalChild : totalChildOrg) {
							if (totalChild.getParentOrgId() != null) {
								if (groupOrg.getOrgId().equalsIgnoreCase(totalChild.getParentOrgId())) {
									groupList.add(totalChild);
								}
							}
						}

						childMapOrg.put(groupOrg, groupList);
					}
					//SEGREGATING THE SEPARATE GROUP AFTER FULL GROUP
					List<OrgListVo> separateGroupList = new ArrayList<>();
					// Holds the header ids so that children whose parent is not one of the
					// returned headers can be found.
					List<String> orgListString = new ArrayList<>();
					for (OrgListVo vo : childMapOrg.keySet()) {
						orgListString.add(vo.getOrgId());
					}
					for (OrgListVo totalChildVo : totalChildOrg) {
						if (!orgListString.contains(totalChildVo.getParentOrgId())) {
							separateGroupList.add(totalChildVo);
						}
					}
			        if (separateGroupList.size()>0) {
						// All orphan children share one extra group, named after the parent of the
						// first orphan; in the example above a group X holding [c2] is added.
						OrgListVo groupSeparate = new OrgListVo(separateGroupList.get(0).getParentOrgId(), separateGroupList.get(0).getParentOrgName(), "0", "0", "0", "0", "0");
						childMapOrg.put(groupSeparate, separateGroupList);
						groupHeaderOrg.add(groupSeparate);
					}
					//REMOVING THE PARENTS WHICH HAS NO CHILD
					List<OrgListVo> keyChild = new ArrayList<>();
					// The keys are copied before the loop, because removing from childMapOrg while
					// iterating its keySet would throw ConcurrentModificationException; in the
					// example B is dropped as empty.
					keyChild.addAll(childMapOrg.keySet());
					for (int i = 0; i < keyChild.size(); i++) {
						if (childMapOrg.get(keyChild.get(i)).size() == 0) {
							groupHeaderOrg.remove(keyChild.get(i));
							childMapOrg.remove(keyChild.get(i));
						}
					}

					// When no group has children, neither view's visibility changes.
					if (childMapOrg.size() > 0) {
						OrgExpandableAdapter agencyAdapter = new OrgExpandableAdapter(context, groupHeaderOrg, childMapOrg);
						agencyList.setAdapter(agencyAdapter);

						// Every group starts expanded, in the same order as groupHeaderOrg.
						for (int s = 0; s < groupHeaderOrg.size(); s++) {
							agencyList.expandGroup(s);
						}
						agencyList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
							@Override
							public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
								// Returning true consumes the header click, so groups cannot be
								// collapsed.
								return true;
							}
						});
						agencyList.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					}

					}
				else {

					orgList.clear();
					orgList.addAll(parsedOrgs);
					// "ORG_LIST_COUNT" is written only when there is more than one org; with one
					// or zero, the earlier value stays.
					if (orgList.size() > 1) {
						STController.getInstance().getPreferencesManager(context).storeString("ORG_LIST_COUNT", "2");

					}
					loadOrgList();
					agencyList.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}
}
