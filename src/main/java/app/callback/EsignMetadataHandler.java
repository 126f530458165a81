/*
 * Builds a ListingState from an e-signature metadata JSON response and sends it to the callback
 * with arg1 90. The message goes out only when the response is non-null, parses, holds a non-null
 * eSignMetadataDTO and every required read succeeds; any JSONException ends the method without a
 * message. Flags from eSignMetadataDTO, the optional value list and the audit entries from
 * auditMetaDataList all go into the same ListingState before it is sent.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.course.JsonHelper;
import app.course.ListingState;

import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EsignMetadataHandler extends ResponseCallback{
	
	public EsignMetadataHandler(Handler.Callback callBack) {
		super(callBack);
	}



	@Override
	public void onResponse(Object response) {

		String responseString = (String)response;

		if (responseString != null ) {
			JSONObject obj = null;
			try {
				obj = new JSONObject(responseString);
				ListingState state = new ListingState();

				if(!obj.isNull("eSignMetadataDTO")){
					JSONObject object = obj.getJSONObject("eSignMetadataDTO");

					// A flag is applied only when JsonHelper.getValue returns non-null, so an
					// absent flag leaves its setter uncalled.
					Object esignatureEnabled = JsonHelper.getValue("esignatureEnabled", object);
					if(esignatureEnabled != null)
						state.setEnabled((Boolean)esignatureEnabled);
					Object userNameEnabled = JsonHelper.getValue("userNameEnabled", object);
					if(userNameEnabled != null)
						state.setHidden((Boolean)userNameEnabled);
					Object addNewReasonPriv = JsonHelper.getValue("addNewReasonPriv", object);
					if(addNewReasonPriv != null)
						state.setRequired((Boolean)addNewReasonPriv);
					Object lovEnabled = JsonHelper.getValue("lovEnabled", object);
					if(lovEnabled != null)
						state.setClosed((Boolean)lovEnabled);
					// loginAttempts is required: getInt throws when it is missing or not numeric,
					// and then no message is sent.
					state.setCount(object.getInt("loginAttempts"));

					if(lovEnabled != null && (Boolean)lovEnabled){
						// The list starts with one string resource from the current activity,
						// followed by the displayName of each object in the array at index 1 of
						// lovList.
						JSONArray array = object.getJSONArray("lovList");
						ArrayList<String> list = new ArrayList<String>();
						list.add(AppshellConfiguration.getInstance().getActivity().getResources().getString(2131624931));
						JSONArray arr = (JSONArray)array.get(1);
						for(int i = 0; i < arr.length(); i++){
							JSONObject o = arr.getJSONObject(i);
							list.add(o.getString("displayName"));
						}
						state.setItems(list);
					}

					if(!obj.isNull("auditMetaDataList")){
						// Entries are read from index 1. The title ends as the componentname of
						// the last entry, and each later matching action overwrites code and name,
						// so the last match across all entries wins.
						JSONArray array = obj.getJSONArray("auditMetaDataList").getJSONArray(1);
						for(int i = 0; i < array.length();i++){
							JSONObject o = array.getJSONObject(i);
							String status = o.getString("componentname");
							if(status != null){
								state.setTitle(status);
							}
							if(o.isNull("auditActions") == false){
								JSONArray arr = o.getJSONArray("auditActions");
								if(arr != null){
									JSONArray arr1 = arr.getJSONArray(1);
									for(int k = 0; k < arr1.length();k++){
										JSONObject o1 = arr1.getJSONObject(k);
										if(o1 != null){
											String eDesc = o1.getString("displayName");
											if(eDesc != null && eDesc.equals("SignContentPackage")){
												state.setCode(eDesc);
												state.setName(o1.getString("auditType"));
											}else if(eDesc != null && eDesc.equals("RejectCandidate")){
												state.setCode(eDesc);
												state.setName(o1.getString("auditType"));
											}else if(eDesc != null && eDesc.equals("DropRegistration")){
												state.setCode(eDesc);
												state.setName(o1.getString("auditType"));
											}
										}
									}
								}
							}
						}
					}
					Message msg = new Message(); 
					msg.arg1 = 90;
					msg.obj = state;
					callback.handleMessage(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
