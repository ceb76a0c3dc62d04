/*
 * Loads a six-level address hierarchy (province, city, district, street, village, group) from a
 * remote API and records which entry at each level matches a code the caller supplies.
 * getDataModel builds the model, signals onStart, then chains requests. Each response is converted
 * entry by entry into AddressNextDataModel through a Gson round trip, the entry matching the
 * stored code is looked up, and that entry's index code keys the request for the next level. The
 * chain stops at the first level with no code, no entries, no match, no message or a failed
 * request, and onStop then hands back the same object getDataModel returned. The object can also
 * be rebuilt from a Parcel in the fixed field order writeToParcel uses, and pair setters let a
 * caller replace a selection together with its child list.
 */
package com.obbevex.awards_system_final.datamodel.address;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;

import java.util.ArrayList;

/**
 * Holds the requested codes, the entry list loaded for each level and the entry selected at each
 * level.
 */
public class AddressInfoDataModel implements Parcelable
{
	/**
	 * Log tag for AppLog, and the tag argument passed to every sendRequest call in getDataModel.
	 */
	private static final String TAG = "AddressInfoDataModel";

	public static String getTAG()
	{
		return TAG;
	}

	/**
	 * Callback pair that brackets one getDataModel run, so a view can show and hide progress
	 * around the whole request chain.
	 */
	public interface ViewControlListener
	{
		/**
		 * Called synchronously inside getDataModel, before the model is constructed or any request
		 * is sent.
		 */
		void onStart();

		/**
		 * Receives the same instance getDataModel returned. A null list marks a level whose
		 * request failed, and a null selection next to a filled list marks where matching stopped.
		 */
		void onStop(AddressInfoDataModel addressInfoDataModel);
	}

	/**
	 * Any code may be null or empty, and the listener may be null; without a listener the chain
	 * still runs, but nothing is told when it ends.
	 */
	public static AddressInfoDataModel getDataModel(final String areaCodeProvince, final String areaCodeCity, final String areaCodeDistrict, final String areaCodeStreet, final String areaCodeVillage, final String areaCodeGroup, final ViewControlListener viewControlListener)
	{
		//开始网络请求回执
		if (viewControlListener != null)
		{
			viewControlListener.onStart();
		}
		// Built before the first request so every nested callback writes into this one instance
		// rather than a copy.
		final AddressInfoDataModel dataModel = new AddressInfoDataModel(areaCodeProvince, areaCodeCity, areaCodeDistrict, areaCodeStreet, areaCodeVillage, areaCodeGroup);

		// The first request passes an empty code instead of a parent's index code. Its listener
		// fills provinces and, on a match, nests the city request; each deeper level repeats the
		// same shape one level down.
		ApiRequestHelper.sendRequest("", false, TAG, new ApiRequestHelper.ResponseListener()
		{
			@Override
			public void onResponseConfirm(AnalyticallyModel analyticallyModel)
			{
				// A null model or null message skips parsing and goes straight to onStop, with
				// provinces still the empty list it was initialized with.
				if (analyticallyModel != null && analyticallyModel.getMessage() != null)
				{
					dataModel.provinces.clear();
					// The message is cast unchecked to a list of Gson tree maps. Each map is
					// serialized back to JSON and parsed as AddressNextDataModel, which gives the
					// entries typed fields; Gson ignores keys that have no matching field.
					for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage())
					{
						String json = new Gson().toJson(map);
						// Each entry's JSON is logged at warn level before it is parsed.
						AppLog.warn(TAG, json);
						dataModel.provinces.add(new Gson().fromJson(json, AddressNextDataModel.class));
					}

					// Example: with areaCodeProvince null, or a response with zero entries, no
					// lookup happens and the else branch calls onStop with provinces filled or
					// empty, provinceModel null, and cities still empty because its request is
					// never sent.
					if (!TextUtils.isEmpty(dataModel.areaCodeProvince) && dataModel.provinces != null && dataModel.provinces.size() > 0)
					{
						// findAddressByIndexcode picks the entry for the stored code from the
						// freshly loaded list. A null result means no entry matched, and the chain
						// ends here.
						dataModel.provinceModel = ApiRequestHelper.findAddressByIndexcode(dataModel.provinces, dataModel.areaCodeProvince);
						if (dataModel.provinceModel == null)
						{
							//回执请求完毕
							if (viewControlListener != null)
							{
								viewControlListener.onStop(dataModel);
							}
						}
						else
						{

							// The matched province's index code keys the cities request; cities
							// and every deeper list stay empty until this request answers.
							ApiRequestHelper.sendRequest(dataModel.provinceModel.getIndexcode(), false, TAG, new ApiRequestHelper.ResponseListener()
							{
								@Override
								public void onResponseConfirm(AnalyticallyModel analyticallyModel)
								{
									if (analyticallyModel != null && analyticallyModel.getMessage() != null)
									{
										dataModel.cities.clear();
										for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage())
										{
											String json = new Gson().toJson(map);
											AppLog.warn(TAG, json);
											dataModel.cities.add(new Gson().fromJson(json, AddressNextDataModel.class));
										}

										// Trace: the province code matches an entry and
										// areaCodeCity is null, so onStop receives provinces,
										// provinceModel and cities filled, cityModel null, and
										// areas, streets, villages and groups still empty lists.
										if (!TextUtils.isEmpty(dataModel.areaCodeCity) && dataModel.cities != null && dataModel.cities.size() > 0)
										{
											dataModel.cityModel = ApiRequestHelper.findAddressByIndexcode(dataModel.cities, dataModel.areaCodeCity);
											if (dataModel.cityModel == null)
											{
												//回执请求完毕
												if (viewControlListener != null)
												{
													viewControlListener.onStop(dataModel);
												}
											}
											else
											{
												// The matched city's index code keys the request for
												// the district-level list stored in areas.
												ApiRequestHelper.sendRequest(dataModel.cityModel.getIndexcode(), false, TAG, new ApiRequestHelper.ResponseListener()
												{
													@Override
													public void onResponseConfirm(AnalyticallyModel analyticallyModel)
													{
														if (analyticallyModel != null && analyticallyModel.getMessage() != null)
														{
															dataModel.areas.clear();
															for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage())
															{
																String json = new Gson().toJson(map);
																AppLog.warn(TAG, json);
																dataModel.areas.add(new Gson().fromJson(json, AddressNextDataModel.class));
															}

															if (!TextUtils.isEmpty(dataModel.areaCodeDistrict) && dataModel.areas != null && dataModel.areas.size() > 0)
															{
																dataModel.aresModel = ApiRequestHelper.findAddressByIndexcode(dataModel.areas, dataModel.areaCodeDistrict);
																// Unlike the other levels, a missed district match
																// logs the code that failed before stopping.
																if (dataModel.aresModel == null)
																{
																	AppLog.warn(TAG, "aresModel = null;areaCodeDistrict = " + dataModel.areaCodeDistrict);
																	//回执请求完毕
																	if (viewControlListener != null)
																	{
																		viewControlListener.onStop(dataModel);
																	}
																}
																else
																{
																	// The matched district's index code keys the streets
																	// request.
																	ApiRequestHelper.sendRequest(dataModel.aresModel.getIndexcode(), false, TAG, new ApiRequestHelper.ResponseListener()
																	{
																		@Override
																		public void onResponseConfirm(AnalyticallyModel analyticallyModel)
																		{
																			if (analyticallyModel != null && analyticallyModel.getMessage() != null)
																			{
																				dataModel.streets.clear();
																				for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage())
																				{
																					String json = new Gson().toJson(map);
																					AppLog.warn(TAG, json);
																					dataModel.streets.add(new Gson().fromJson(json, AddressNextDataModel.class));
																				}

																				// Same rule one level down: a null or empty street
																				// code, or an empty streets list, ends the chain
																				// with streetModel null.
																				if (!TextUtils.isEmpty(dataModel.areaCodeStreet) && dataModel.streets != null && dataModel.streets.size() > 0)
																				{
																					dataModel.streetModel = ApiRequestHelper.findAddressByIndexcode(dataModel.streets, dataModel.areaCodeStreet);
																					if (dataModel.streetModel == null)
																					{
																						//回执请求完毕
																						if (viewControlListener != null)
																						{
																							viewControlListener.onStop(dataModel);
																						}
																					}
																					else
																					{
																						// The matched street's index code keys the villages
																						// request.
																						ApiRequestHelper.sendRequest(dataModel.streetModel.getIndexcode(), false, TAG, new ApiRequestHelper.ResponseListener()
																						{
																							@Override
																							public void onResponseConfirm(AnalyticallyModel analyticallyModel)
																							{
																								if (analyticallyModel != null && analyticallyModel.getMessage() != null)
																								{
																									dataModel.villages.clear();
																									for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage())
																									{
																										String json = new Gson().toJson(map);
																										AppLog.warn(TAG, json);
																										dataModel.villages.add(new Gson().fromJson(json, AddressNextDataModel.class));
																									}

																									if (!TextUtils.isEmpty(dataModel.areaCodeVillage) && dataModel.villages != null && dataModel.villages.size() > 0)
																									{
																										dataModel.villageModel = ApiRequestHelper.findAddressByIndexcode(dataModel.villages, dataModel.areaCodeVillage);
																										if (dataModel.villageModel == null)
																										{
																											//回执请求完毕
																											if (viewControlListener != null)
																											{
																												viewControlListener.onStop(dataModel);
																											}
																										}
																										else
																										{
																											// The matched village's index code keys the groups
																											// request, the last request in the chain.
																											ApiRequestHelper.sendRequest(dataModel.villageModel.getIndexcode(), false, TAG, new ApiRequestHelper.ResponseListener()
																											{
																												@Override
																												public void onResponseConfirm(AnalyticallyModel analyticallyModel)
																												{
																													if (analyticallyModel != null && analyticallyModel.getMessage() != null)
																													{
																														dataModel.groups.clear();
																														for (LinkedTreeMap map : (ArrayList<LinkedTreeMap>) analyticallyModel.getMessage())
																														{
																															String json = new Gson().toJson(map);
																															AppLog.warn(TAG, json);
																															dataModel.groups.add(new Gson().fromJson(json, AddressNextDataModel.class));
																														}

																														// Group is the last level, so its match is only
																														// recorded and no further request is sent.
																														if (!TextUtils.isEmpty(dataModel.areaCodeGroup) && dataModel.groups != null && dataModel.groups.size() > 0)
																														{
																															dataModel.groupModel = ApiRequestHelper.findAddressByIndexcode(dataModel.groups, dataModel.areaCodeGroup);
																														}
																													}
																													//回执请求完毕
																													if (viewControlListener != null)
																													{
																														// Reached whether or not the group response carried
																														// a message, so this success callback ends in one
																														// onStop call unless the cast or parsing throws.
																														viewControlListener.onStop(dataModel);
																													}
																												}

																												@Override
																												public void onResponseFailure(AnalyticalModel analyticalModel)
																												{
																													// A failed group request leaves groups null, unlike
																													// the empty list of a level that was never
																													// requested, so a listener can tell the two apart.
																													// Earlier lists and matches keep what they loaded.
																													dataModel.groups = null;
																													//回执请求完毕
																													if (viewControlListener != null)
																													{
																														viewControlListener.onStop(dataModel);
																													}
																												}

																												@Override
																												public void onError(Exception e)
																												{
																													dataModel.groups = null;
																													//回执请求完毕
																													if (viewControlListener != null)
																													{
																														viewControlListener.onStop(dataModel);
																													}
																												}
																											});
																										}
																									}
																									else
																									{
																										//回执请求完毕
																										if (viewControlListener != null)
																										{
																											viewControlListener.onStop(dataModel);
																										}
																									}
																								}
																								else
																								{
																									//回执请求完毕
																									if (viewControlListener != null)
																									{
																										viewControlListener.onStop(dataModel);
																									}
																								}
																							}

																							@Override
																							public void onResponseFailure(AnalyticalModel analyticalModel)
																							{
																								// Setting villages to null marks the level where the
																								// chain broke; groups stays the empty list it was
																								// initialized with.
																								dataModel.villages = null;
																								//回执请求完毕
																								if (viewControlListener != null)
																								{
																									viewControlListener.onStop(dataModel);
																								}
																							}

																							@Override
																							public void onError(Exception e)
																							{
																								dataModel.villages = null;
																								//回执请求完毕
																								if (viewControlListener != null)
																								{
																									viewControlListener.onStop(dataModel);
																								}
																							}
																						});
																					}
																				}
																				else
																				{
																					//回执请求完毕
																					if (viewControlListener != null)
																					{
																						viewControlListener.onStop(dataModel);
																					}
																				}
																			}
																			else
																			{
																				//回执请求完毕
																				if (viewControlListener != null)
																				{
																					viewControlListener.onStop(dataModel);
																				}
																			}
																		}

																		@Override
																		public void onResponseFailure(AnalyticalModel analyticalModel)
																		{
																			// Besides nulling streets, this failure path logs
																			// the failure model as JSON before stopping.
																			dataModel.streets = null;
																			AppLog.warn(TAG, "model = " + new Gson().toJson(analyticalModel));
																			//回执请求完毕
																			if (viewControlListener != null)
																			{
																				viewControlListener.onStop(dataModel);
																			}
																		}

																		@Override
																		public void onError(Exception e)
																		{
																			dataModel.streets = null;
																			// The exception's text is logged so a failed street
																			// request leaves a trace.
																			AppLog.warn(TAG, e.toString());
																			//回执请求完毕
																			if (viewControlListener != null)
																			{
																				viewControlListener.onStop(dataModel);
																			}
																		}
																	});
																}
															}
															else
															{
																// Reached when areaCodeDistrict is null or empty, or
																// the areas response had no entries; both values are
																// logged before stopping.
																AppLog.warn(TAG, "areaCodeDistrict = " + dataModel.areaCodeDistrict + ";areas = " + (dataModel.areas == null ? null : dataModel.areas.toString()));
																//回执请求完毕
																if (viewControlListener != null)
																{
																	viewControlListener.onStop(dataModel);
																}
															}
														}
														else
														{
															//回执请求完毕
															if (viewControlListener != null)
															{
																viewControlListener.onStop(dataModel);
															}
														}
													}

													@Override
													public void onResponseFailure(AnalyticalModel analyticalModel)
													{
														dataModel.areas = null;
														//回执请求完毕
														if (viewControlListener != null)
														{
															viewControlListener.onStop(dataModel);
														}
													}

													@Override
													public void onError(Exception e)
													{
														dataModel.areas = null;
														//回执请求完毕
														if (viewControlListener != null)
														{
															viewControlListener.onStop(dataModel);
														}
													}
												});
											}
										}
										else
										{
											//回执请求完毕
											if (viewControlListener != null)
											{
												viewControlListener.onStop(dataModel);
											}
										}
									}
									else
									{
										//回执请求完毕
										if (viewControlListener != null)
										{
											viewControlListener.onStop(dataModel);
										}
									}
								}

								@Override
								public void onResponseFailure(AnalyticalModel analyticalModel)
								{
									// Failure at the city level nulls cities, while provinces and
									// provinceModel keep what the first request loaded.
									dataModel.cities = null;
									//回执请求完毕
									if (viewControlListener != null)
									{
										viewControlListener.onStop(dataModel);
									}
								}

								@Override
								public void onError(Exception e)
								{
									dataModel.cities = null;
									//回执请求完毕
									if (viewControlListener != null)
									{
										viewControlListener.onStop(dataModel);
									}
								}
							});
						}
					}
					else
					{
						//回执请求完毕
						if (viewControlListener != null)
						{
							viewControlListener.onStop(dataModel);
						}
					}
				}
				else
				{
					//回执请求完毕
					if (viewControlListener != null)
					{
						viewControlListener.onStop(dataModel);
					}
				}
			}

			@Override
			public void onResponseFailure(AnalyticalModel analyticalModel)
			{
				// Failure of the first request nulls provinces, so every list from cities down
				// stays empty and every selection stays null.
				dataModel.provinces = null;
				//回执请求完毕
				if (viewControlListener != null)
				{
					viewControlListener.onStop(dataModel);
				}
			}

			@Override
			public void onError(Exception e)
			{
				dataModel.provinces = null;
				//回执请求完毕
				if (viewControlListener != null)
				{
					viewControlListener.onStop(dataModel);
				}
			}
		});
		// Returned right after the first request is handed to sendRequest. It is the same instance
		// later passed to onStop, so if responses arrive asynchronously the caller sees the lists
		// fill in place and the results are complete only once onStop runs.
		return dataModel;
	}

	/**
	 * Android uses this to rebuild instances through the Parcel constructor; newArray only
	 * allocates the typed array.
	 */
	public static final Creator<AddressInfoDataModel> CREATOR = new Creator<AddressInfoDataModel>()
	{
		@Override
		public AddressInfoDataModel createFromParcel(Parcel in)
		{
			return new AddressInfoDataModel(in);
		}

		@Override
		public AddressInfoDataModel[] newArray(int size)
		{
			return new AddressInfoDataModel[size];
		}
	};

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Write order is a contract with the Parcel constructor: six codes, then six lists, then
		// six selected models. Reordering a call on either side misreads every later field.
		dest.writeString(areaCodeProvince);
		dest.writeString(areaCodeCity);
		dest.writeString(areaCodeDistrict);
		dest.writeString(areaCodeStreet);
		dest.writeString(areaCodeVillage);
		dest.writeString(areaCodeGroup);
		// writeTypedList records a null list as a marker that createTypedArrayList turns back into
		// null, so the null set by a failure callback survives parceling.
		dest.writeTypedList(provinces);
		dest.writeTypedList(cities);
		dest.writeTypedList(areas);
		dest.writeTypedList(streets);
		dest.writeTypedList(villages);
		dest.writeTypedList(groups);
		// Selected models are written together with their class name so readParcelable can
		// instantiate them; a null selection comes back null.
		dest.writeParcelable(provinceModel, flags);
		dest.writeParcelable(cityModel, flags);
		dest.writeParcelable(aresModel, flags);
		dest.writeParcelable(streetModel, flags);
		dest.writeParcelable(villageModel, flags);
		dest.writeParcelable(groupModel, flags);
	}

	/**
	 * Requested codes, one per level, fixed at construction and matched against each response by
	 * findAddressByIndexcode. A null or empty code stops the chain at that level.
	 */
	final String areaCodeVillage;
	final String areaCodeStreet;
	final String areaCodeDistrict;
	final String areaCodeCity;
	final String areaCodeProvince;
	final String areaCodeGroup;

	/**
	 * These private getters are used only by equals and hashCode.
	 */
	private String getAreaCodeVillage()
	{
		return areaCodeVillage;
	}

	private String getAreaCodeStreet()
	{
		return areaCodeStreet;
	}

	private String getAreaCodeDistrict()
	{
		return areaCodeDistrict;
	}

	private String getAreaCodeCity()
	{
		return areaCodeCity;
	}

	private String getAreaCodeProvince()
	{
		return areaCodeProvince;
	}

	private String getAreaCodeGroup()
	{
		return areaCodeGroup;
	}

	/**
	 * Private, so instances come only from getDataModel or the Parcel CREATOR; lists start empty
	 * and selections start null.
	 */
	private AddressInfoDataModel(String areaCodeProvince, String areaCodeCity, String areaCodeDistrict, String areaCodeStreet, String areaCodeVillage, String areaCodeGroup)
	{
		this.areaCodeProvince = areaCodeProvince;
		this.areaCodeCity = areaCodeCity;
		this.areaCodeDistrict = areaCodeDistrict;
		this.areaCodeStreet = areaCodeStreet;
		this.areaCodeVillage = areaCodeVillage;
		this.areaCodeGroup = areaCodeGroup;
	}

	/**
	 * Reads in exactly the order writeToParcel wrote. The field initializers run first, but their
	 * empty lists are replaced by whatever the parcel holds, including null.
	 */
	private AddressInfoDataModel(Parcel in)
	{
		areaCodeProvince = in.readString();
		areaCodeCity = in.readString();
		areaCodeDistrict = in.readString();
		areaCodeStreet = in.readString();
		areaCodeVillage = in.readString();
		areaCodeGroup = in.readString();
		provinces = in.createTypedArrayList(AddressNextDataModel.CREATOR);
		cities = in.createTypedArrayList(AddressNextDataModel.CREATOR);
		areas = in.createTypedArrayList(AddressNextDataModel.CREATOR);
		streets = in.createTypedArrayList(AddressNextDataModel.CREATOR);
		villages = in.createTypedArrayList(AddressNextDataModel.CREATOR);
		groups = in.createTypedArrayList(AddressNextDataModel.CREATOR);
		// The class loader of AddressNextDataModel lets readParcelable resolve the class name that
		// was written.
		provinceModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
		cityModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
		aresModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
		streetModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
		villageModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
		groupModel = in.readParcelable(AddressNextDataModel.class.getClassLoader());
	}

	/**
	 * Start empty so the first response can clear and fill them. A level set to null by a failure
	 * callback stays null from then on.
	 */
	ArrayList<AddressNextDataModel> provinces = new ArrayList<>();
	ArrayList<AddressNextDataModel> cities = new ArrayList<>();
	ArrayList<AddressNextDataModel> areas = new ArrayList<>();
	ArrayList<AddressNextDataModel> streets = new ArrayList<>();
	ArrayList<AddressNextDataModel> villages = new ArrayList<>();
	ArrayList<AddressNextDataModel> groups = new ArrayList<>();

	/**
	 * Null until a match is found at that level. A null selection alongside a filled list means no
	 * code was given for that level or no entry matched it.
	 */
	AddressNextDataModel provinceModel;
	AddressNextDataModel cityModel;
	AddressNextDataModel aresModel;
	AddressNextDataModel streetModel;
	AddressNextDataModel villageModel;
	AddressNextDataModel groupModel;

	/**
	 * Getters return the live lists, so a caller's changes to a returned list also change this
	 * object and its equals and hashCode.
	 */
	public ArrayList<AddressNextDataModel> getProvinces()
	{
		return provinces;
	}

	/**
	 * These private list setters are reached only through the public pair setters below.
	 */
	private void setCities(ArrayList<AddressNextDataModel> cities)
	{
		this.cities = cities;
	}

	private void setAreas(ArrayList<AddressNextDataModel> areas)
	{
		this.areas = areas;
	}

	private void setStreets(ArrayList<AddressNextDataModel> streets)
	{
		this.streets = streets;
	}

	private void setVillages(ArrayList<AddressNextDataModel> villages)
	{
		this.villages = villages;
	}

	private void setGroups(ArrayList<AddressNextDataModel> groups)
	{
		this.groups = groups;
	}

	public ArrayList<AddressNextDataModel> getCities()
	{
		return cities;
	}

	public ArrayList<AddressNextDataModel> getAreas()
	{
		return areas;
	}

	public ArrayList<AddressNextDataModel> getStreets()
	{
		return streets;
	}

	public ArrayList<AddressNextDataModel> getVillages()
	{
		return villages;
	}

	public ArrayList<AddressNextDataModel> getGroups()
	{
		return groups;
	}

	public AddressNextDataModel getProvinceModel()
	{
		return provinceModel;
	}

	public AddressNextDataModel getCityModel()
	{
		return cityModel;
	}

	public AddressNextDataModel getAresModel()
	{
		return aresModel;
	}

	public AddressNextDataModel getStreetModel()
	{
		return streetModel;
	}

	public AddressNextDataModel getVillageModel()
	{
		return villageModel;
	}

	public AddressNextDataModel getGroupModel()
	{
		return groupModel;
	}

	/**
	 * Replaces the province selection and its child list together. cityModel and every deeper list
	 * and selection are left as they are.
	 */
	public void setProvinceModel(AddressNextDataModel provinceModel, ArrayList<AddressNextDataModel> cities)
	{
		this.provinceModel = provinceModel;
		setCities(cities);
	}

	/**
	 * Pairs a new city selection with its areas list; the district, street, village and group
	 * state below is not touched.
	 */
	public void setCityModel(AddressNextDataModel cityModel, ArrayList<AddressNextDataModel> areas)
	{
		this.cityModel = cityModel;
		setAreas(areas);
	}

	public void setAresModel(AddressNextDataModel aresModel, ArrayList<AddressNextDataModel> streets)
	{
		this.aresModel = aresModel;
		setStreets(streets);
	}

	/**
	 * Pairs a new street selection with its villages list.
	 */
	public void setStreet(AddressNextDataModel streetModel, ArrayList<AddressNextDataModel> villages)
	{
		this.streetModel = streetModel;
		setVillages(villages);
	}

	/**
	 * Pairs a new village selection with its groups list.
	 */
	public void setVillage(AddressNextDataModel villageModel, ArrayList<AddressNextDataModel> groups)
	{
		this.villageModel = villageModel;
		setGroups(groups);
	}

	/**
	 * Group is the last level, so this setter has no child list to replace.
	 */
	public void setGroupModel(AddressNextDataModel groupModel)
	{
		this.groupModel = groupModel;
	}

	/**
	 * Replaces the top list wholesale; passing null gives the same state a failed first request
	 * leaves.
	 */
	public void setProvinces(ArrayList<AddressNextDataModel> provinces)
	{
		this.provinces = provinces;
	}

	@Override
	public String toString()
	{
		// Lists print through their own toString, so the output grows with every loaded entry.
		return "AddressInfoDataModel{" + "areaCodeProvince='" + areaCodeProvince + '\'' + ", areaCodeCity='" + areaCodeCity + '\'' + ", areaCodeDistrict='" + areaCodeDistrict + '\'' + ", areaCodeStreet='" + areaCodeStreet + '\'' + ", areaCodeVillage='" + areaCodeVillage + '\'' + ", areaCodeGroup='" + areaCodeGroup + '\'' + ", provinces=" + provinces + ", cities=" + cities + ", areas=" + areas + ", streets=" + streets + ", villages=" + villages + ", groups=" + groups + ", provinceModel=" + provinceModel + ", cityModel=" + cityModel + ", aresModel=" + aresModel + ", streetModel=" + streetModel + ", villageModel=" + villageModel + ", groupModel=" + groupModel + '}';
	}

	/**
	 * Compares all eighteen fields: six codes, then six lists, then six selections. The first
	 * difference returns false.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		// instanceof also rejects null and accepts subclasses.
		if (!(o instanceof AddressInfoDataModel))
		{
			return false;
		}

		AddressInfoDataModel that = (AddressInfoDataModel) o;

		// Each check treats two nulls as equal and a null against a non-null as different.
		if (getAreaCodeProvince() != null ? !getAreaCodeProvince().equals(that.getAreaCodeProvince()) : that.getAreaCodeProvince() != null)
		{
			return false;
		}
		if (getAreaCodeCity() != null ? !getAreaCodeCity().equals(that.getAreaCodeCity()) : that.getAreaCodeCity() != null)
		{
			return false;
		}
		if (getAreaCodeDistrict() != null ? !getAreaCodeDistrict().equals(that.getAreaCodeDistrict()) : that.getAreaCodeDistrict() != null)
		{
			return false;
		}
		if (getAreaCodeStreet() != null ? !getAreaCodeStreet().equals(that.getAreaCodeStreet()) : that.getAreaCodeStreet() != null)
		{
			return false;
		}
		if (getAreaCodeVillage() != null ? !getAreaCodeVillage().equals(that.getAreaCodeVillage()) : that.getAreaCodeVillage() != null)
		{
			return false;
		}
		if (getAreaCodeGroup() != null ? !getAreaCodeGroup().equals(that.getAreaCodeGroup()) : that.getAreaCodeGroup() != null)
		{
			return false;
		}
		// Lists compare element by element through AddressNextDataModel.equals, so two models
		// fetched for the same codes are equal only if they hold equal entries in the same order.
		if (getProvinces() != null ? !getProvinces().equals(that.getProvinces()) : that.getProvinces() != null)
		{
			return false;
		}
		if (getCities() != null ? !getCities().equals(that.getCities()) : that.getCities() != null)
		{
			return false;
		}
		if (getAreas() != null ? !getAreas().equals(that.getAreas()) : that.getAreas() != null)
		{
			return false;
		}
		if (getStreets() != null ? !getStreets().equals(that.getStreets()) : that.getStreets() != null)
		{
			return false;
		}
		if (getVillages() != null ? !getVillages().equals(that.getVillages()) : that.getVillages() != null)
		{
			return false;
		}
		if (getGroups() != null ? !getGroups().equals(that.getGroups()) : that.getGroups() != null)
		{
			return false;
		}
		if (getProvinceModel() != null ? !getProvinceModel().equals(that.getProvinceModel()) : that.getProvinceModel() != null)
		{
			return false;
		}
		if (getCityModel() != null ? !getCityModel().equals(that.getCityModel()) : that.getCityModel() != null)
		{
			return false;
		}
		if (getAresModel() != null ? !getAresModel().equals(that.getAresModel()) : that.getAresModel() != null)
		{
			return false;
		}
		if (getStreetModel() != null ? !getStreetModel().equals(that.getStreetModel()) : that.getStreetModel() != null)
		{
			return false;
		}
		if (getVillageModel() != null ? !getVillageModel().equals(that.getVillageModel()) : that.getVillageModel() != null)
		{
			return false;
		}
		// The last field's comparison is returned directly instead of through another if.
		return getGroupModel() != null ? getGroupModel().equals(that.getGroupModel()) : that.getGroupModel() == null;
	}

	@Override
	public int hashCode()
	{
		// Null fields contribute 0, and each later field multiplies the running value by 31 before
		// adding, with int overflow wrapping. Example: with only areaCodeProvince set, to a string
		// with hash h, the result is h times 31 to the seventeenth power, reduced modulo 2^32.
		int result = getAreaCodeProvince() != null ? getAreaCodeProvince().hashCode() : 0;
		result = 31 * result + (getAreaCodeCity() != null ? getAreaCodeCity().hashCode() : 0);
		result = 31 * result + (getAreaCodeDistrict() != null ? getAreaCodeDistrict().hashCode() : 0);
		result = 31 * result + (getAreaCodeStreet() != null ? getAreaCodeStreet().hashCode() : 0);
		result = 31 * result + (getAreaCodeVillage() != null ? getAreaCodeVillage().hashCode() : 0);
		result = 31 * result + (getAreaCodeGroup() != null ? getAreaCodeGroup().hashCode() : 0);
		// Because the lists and selections are included, the hash changes as getDataModel's
		// callbacks fill this object.
		result = 31 * result + (getProvinces() != null ? getProvinces().hashCode() : 0);
		result = 31 * result + (getCities() != null ? getCities().hashCode() : 0);
		result = 31 * result + (getAreas() != null ? getAreas().hashCode() : 0);
		result = 31 * result + (getStreets() != null ? getStreets().hashCode() : 0);
		result = 31 * result + (getVillages() != null ? getVillages().hashCode() : 0);
		result = 31 * result + (getGroups() != null ? getGroups().hashCode() : 0);
		result = 31 * result + (getProvinceModel() != null ? getProvinceModel().hashCode() : 0);
		result = 31 * result + (getCityModel() != null ? getCityModel().hashCode() : 0);
		result = 31 * result + (getAresModel() != null ? getAresModel().hashCode() : 0);
		result = 31 * result + (getStreetModel() != null ? getStreetModel().hashCode() : 0);
		result = 31 * result + (getVillageModel() != null ? getVillageModel().hashCode() : 0);
		result = 31 * result + (getGroupModel() != null ? getGroupModel().hashCode() : 0);
		return result;
	}
}
