/*
 * Builds the shared custom title bar for the app's screens and, in the five-argument form, gives
 * its right-hand text an action chosen by the calling activity's concrete class. Text-entry
 * screens put trimmed, URI-encoded text into a GET URL and read Flag from a DealDataResult object.
 * Picture screens post a JSON body holding a URL-encoded image string and read Flag from the top
 * level. The remaining screens only start another activity, copying some intent extras across.
 * Every response handler treats Flag "0" as success, and the picture branches then clear the
 * static Bimp selection state so the next screen starts empty.
 */
package norritia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telraro.R;
import com.garvitor.ClassTeachPlanActivity;
import com.garvitor.ComplainActivity;
import com.garvitor.ImageUploadGridActivity;
import com.garvitor.JAPublishedActivity;
import com.garvitor.KeShiKaActivity;
import com.garvitor.PublishedActivity;
import com.garvitor.RecommendActivity;
import com.garvitor.TeShuActivity;
import com.garvitor.TeachClassTeachPlanActivity;
import com.garvitor.TeachClassTeachReviewActivity;
import com.garvitor.UploadActivity;
import com.garvitor.WriteCommentActivity;
import com.garvitor.dialog.DialogComplain;
import com.garvitor.util.Bimp;
import com.garvitor.util.Constant;
import com.garvitor.util.HttpConUtil;
import com.garvitor.util.Logger;
import com.garvitor.util.QiuShiFileUtils;
import com.garvitor.util.UploadConfig;
import com.garvitor.util.Utils;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.JsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is never instantiated here; each screen calls getTitleBar from its
 * own setup code.
 */
public class NorriTia {
	/**
	 * These three fields are static, so every screen shares them. dialog holds the most recent
	 * progress dialog, mActivity the activity from the latest getTitleBar call, and uploadCount the
	 * picture index of the current UploadActivity loop and, once the loop has ended, the number of
	 * its uploads whose success has not come back yet.
	 */
	static Dialog dialog = null;
	/**
	 * Besides being reset by each getTitleBar call, this is the context passed to every
	 * client.post call below, while the callbacks themselves use the captured activity parameter.
	 */
	static Activity mActivity = null;
	static int uploadCount = 0;

	/**
	 * Three-argument form: sets the shared layout, writes the title and makes the back icon finish
	 * the screen. No right-hand action is wired, so the rightText view keeps whatever the layout
	 * gives it.
	 */
	public static void getTitleBar(final Activity activity, String title,
			Class parent) {
		mActivity = activity;
		// Android only accepts a window feature request before content is added, so this call must
		// come before setContentView and before the activity sets any content of its own.
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(R.layout.norritia);
		// The same layout serves as both the content view and the custom title, so the title and
		// back views are looked up through the activity after both are in place.
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.norritia);
		TextView titleText = (TextView) activity.findViewById(R.id.title);
		titleText.setText(title);
		ImageView imageView = (ImageView) activity.findViewById(R.id.back);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing, rather than starting the parent class, returns to whatever activity
				// is below this one in the back stack.
				activity.finish();
			}
		});
	}

	/**
	 * Five-argument form: RightTitle labels the right-hand text and ac is the screen opened or
	 * handed back on success in most branches. On a click, the instanceof checks run in the order
	 * written and only the first match runs, so a screen of none of these classes gets no action.
	 */
	public static void getTitleBar(final Activity activity, String title,
			Class parent, String RightTitle, final Class ac) {
		mActivity = activity;
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity.setContentView(R.layout.norritia);
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.norritia);
		TextView titleText = (TextView) activity.findViewById(R.id.title);
		titleText.setText(title);
		ImageView imageView = (ImageView) activity.findViewById(R.id.back);
		TextView rightButton = (TextView) activity.findViewById(R.id.rightText);
		rightButton.setText(RightTitle);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Complaint branch: text that is empty after trimming sends nothing and shows no
				// message.
				if (activity instanceof ComplainActivity) {
					EditText mEdit = (EditText) activity
							.findViewById(R.id.text);
					Editable editable = mEdit.getText();
					final AsyncHttpClient client = new AsyncHttpClient();
					if (editable != null
							&& editable.toString().trim() != null
							&& !"".equals(editable.toString().trim())) {
						// Uri.encode turns a typed ";" into %3B and spaces into %20, so the user's
						// text cannot add fields. With returnRes X and text " a;b ", data becomes
						// "X;a%3Bb".
						String data = Constant.returnRes + ";"
								+ Uri.encode(editable.toString().trim());
						String url = HttpConUtil.TSJY + "/"
								+ "COMPLAINTSSUGGESTIONS" + "/" + "/" + data;
						Logger.v(HttpConUtil.TAG, "URL=====" + url);
						client.get(url, new JsonHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

							@Override
							public void onSuccess(JSONObject response) {
								try {
									Logger.v(HttpConUtil.TAG, "response====="
											+ response.toString());
									// getJSONObject and getString throw JSONException when a key
									// is missing; the catch below only prints it, so the screen
									// stays open with no message.
									String flag = response.getJSONObject(
											"DealDataResult").getString("Flag");
									if ("0".equals(flag)) {
										Toast.makeText(activity, "提交成功",
												Toast.LENGTH_SHORT).show();
										// Only Flag "0" closes the screen; any other value leaves
										// it open without a message.
										activity.finish();
									} else if ("1".equals(flag)) {

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable error) {
								error.printStackTrace();
								// Runs on a network or HTTP error; the text stays in the field, so
								// the user can tap again.
								Toast.makeText(activity, "请检查网络!", Toast.LENGTH_SHORT).show();
							}
						});

					}
				} else if (activity instanceof TeShuActivity) {
					EditText mEdit = (EditText) activity
							.findViewById(R.id.text);
					Editable editable = mEdit.getText();
					final AsyncHttpClient client = new AsyncHttpClient();
					if (editable != null) {
						if (editable.toString().trim() != null
								&& !"".equals(editable.toString().trim())) {
							String data = Uri.encode(editable.toString().trim());
							String url = HttpConUtil.POST_TSSQ + "/"
									+ "SPECIALAPPROVAL" + "/"
									+ Constant.returnRes + ";" + data;
							Logger.v(HttpConUtil.TAG, "URL=====" + url);
							client.get(url, new JsonHttpResponseHandler() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}

								@Override
								public void onSuccess(JSONObject response) {
									try {
										Logger.v(HttpConUtil.TAG,
												"response====="
														+ response.toString());
										String flag = response.getJSONObject(
												"DealDataResult").getString(
												"Flag");
										if ("0".equals(flag)) {
											Intent intent = new Intent(activity,
													ac);
											// The target receives this screen's fully qualified
											// class name under ACTIVITY_NAME_KEY; the same key is
											// set in every branch that opens ac after a reply.
											intent.putExtra("ACTIVITY_NAME_KEY",
													activity.getClass()
															.getName());
											activity.startActivity(intent);
											activity.finish();
										} else if ("1".equals(flag)) {
											DialogComplain dialog = new DialogComplain(
													activity, "系统错误");
											dialog.show();
										} else {
											DialogComplain dialog = new DialogComplain(
													activity, "系统错误!请联系管理员.");
											dialog.show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable error) {
									error.printStackTrace();
									Toast.makeText(activity, "请检查网络!", Toast.LENGTH_SHORT).show();
								}
							});

						} else {
							Toast.makeText(activity, "请填写特殊申请内容",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (activity instanceof WriteCommentActivity) {
					EditText mEdit = (EditText) activity
							.findViewById(R.id.text);
					String ClassTable = activity.getIntent().getStringExtra(
							"arg");
					Editable editable = mEdit.getText();
					final AsyncHttpClient client = new AsyncHttpClient();
					if (editable != null
							&& editable.toString().trim() != null
							&& !"".equals(editable.toString().trim())) {
						String data = Uri.encode(editable.toString().trim());
						// No "/" is put between HttpConUtil.POST_PY and the command, unlike the
						// complaint and special-request URLs.
						String url = HttpConUtil.POST_PY
								+ "UPLOADSTUDENTCOMMENT" + "/"
								+ Constant.returnRes + ";" + Uri.encode(ClassTable) + ";"
								+ data;
						Logger.v(HttpConUtil.TAG, "URL=====" + url);
						client.get(url, new JsonHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

							@Override
							public void onSuccess(JSONObject response) {
								try {
									Logger.v(HttpConUtil.TAG, "response====="
											+ response.toString());
									JSONObject info = response
											.getJSONObject("DealDataResult");
									String flag = info.getString("Flag");
									if ("0".equals(flag)) {
										Toast.makeText(activity, "提交成功",
												Toast.LENGTH_LONG).show();
										Intent intent = new Intent(activity,
												ac);
										intent.putExtra("ACTIVITY_NAME_KEY",
												activity.getClass().getName());
										// ac is not started here; the caller that started this
										// screen for a result gets code 110 with this intent in
										// its onActivityResult.
										activity.setResult(110, intent);
										activity.finish();
									} else if ("1".equals(flag)) {
										// On Flag "1" the server's own ReturnRes text is shown
										// instead of a fixed message.
										DialogComplain dialog = new DialogComplain(
												activity,
												info.getString("ReturnRes"));
										dialog.show();

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable error) {
								error.printStackTrace();
								Toast.makeText(activity, "请检查网络!", Toast.LENGTH_SHORT).show();
							}
						});

					}
				} else if (activity instanceof RecommendActivity) {
					// The current screen is not finished, so it stays under ac and back returns to
					// it.
					Intent intent = new Intent(activity, ac);
					intent.putExtra("ACTIVITY_NAME_KEY", activity.getClass()
							.getName());
					activity.startActivity(intent);
				} else if (activity instanceof ClassTeachPlanActivity) {
					// Forwards "arg" and "ClassTable" to JAPublishedActivity and ignores ac;
					// finishing means back skips this screen.
					Intent intent = new Intent(activity,
							JAPublishedActivity.class);
					intent.putExtra("arg", activity.getIntent().getStringExtra(
							"arg"));
					intent.putExtra("ClassTable", activity.getIntent()
							.getStringExtra("ClassTable"));
					activity.startActivity(intent);
					activity.finish();
				} else if (activity instanceof KeShiKaActivity) {
					// Forwards the four extras unchanged to PublishedActivity; missing ones arrive
					// as null there too.
					Intent intent = new Intent(activity, PublishedActivity.class);
					intent.putExtra("arg", activity.getIntent().getStringExtra(
							"arg"));
					intent.putExtra("ClassTable", activity.getIntent()
							.getStringExtra("ClassTable"));
					intent.putExtra("SchoolDate", activity.getIntent()
							.getStringExtra("SchoolDate"));
					intent.putExtra("SchoolTime", activity.getIntent()
							.getStringExtra("SchoolTime"));
					activity.startActivity(intent);
					activity.finish();
				}
				
				else if (activity instanceof JAPublishedActivity) {
					// Bimp.max is the picture count checked before any upload; 0 stops here with a
					// toast.
					if(Bimp.max==0){
						Toast.makeText(activity, "请上传图片", Toast.LENGTH_SHORT).show();
					}else{
						String ClassTable = activity.getIntent().getStringExtra(
						"ClassTable");
				String IMG = null;
				try {
					// URLEncoder uses form encoding, so "+", "/" and "=" become %2B, %2F and %3D
					// and a space becomes "+"; for example "ab+/=" is sent as "ab%2B%2F%3D".
					IMG = URLEncoder.encode(activity.getIntent().getStringExtra(
							"img"), "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				Logger.v(HttpConUtil.TAG, "图片是====="+IMG + "--"+ClassTable);
				// The progress dialog is stored in the static field before the image is checked,
				// which is why the empty-image branch further down dismisses it through
				// NorriTia.dialog.
				dialog = Utils.showProgressDialog(activity, "正在上传...");
				final AsyncHttpClient client = new AsyncHttpClient();
				if (IMG != null) {
					if (IMG.toString().trim() != null
							&& !"".equals(IMG.toString().trim())) {
						String url = HttpConUtil.POST_JA;
						Logger.v(HttpConUtil.TAG, "URL=====" + url);
						Logger.v(HttpConUtil.TAG,
								"=====--参数--Command="+ "UPLOADTEACHINGPLAN"+"---Identification="+Constant.returnRes+"---ClassTable="+ClassTable);
						Logger.e(HttpConUtil.TAG, "长度是--img====="+IMG.length() +"========batesizi"+IMG.getBytes().length);

						// The body is {"postDataInfo":{...}}; only PicBase64 carries the picture
						// and the three other picture keys are sent as empty strings.
						JSONObject date = new JSONObject();

						JSONObject json = new JSONObject();

						StringEntity stringEntity = null;
						try {
							date.put("Command", "UPLOADTEACHINGPLAN");
							date.put("Identification", Constant.returnRes);
							date.put("ClassTable", ClassTable);
							date.put("PicBase64", IMG);
							date.put("PicBase64S", "");
							date.put("PicBase64T", "");
							date.put("PicBase64F", "");
							json.put("postDataInfo", date);

							stringEntity = new StringEntity(json.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The progress dialog is dismissed in onSuccess, onFailure and onFinish;
						// calling dismiss on a dialog already dismissed has no further effect.
						client.post(mActivity, url, stringEntity,
								"application/json", new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(String arg0) {
										super.onSuccess(arg0);
										if (dialog != null) {
											dialog.dismiss();
										}
										Logger.v(HttpConUtil.TAG,
												"response=====" + arg0.toString());
										try {
											JSONObject response = new JSONObject(
													arg0);
											// Unlike the GET handlers, this reply is parsed from
											// the raw string and Flag is read at the top level.
											String flag = response.getString("Flag");
											if ("0".equals(flag)) {

												Toast.makeText(activity, "上传成功",
														Toast.LENGTH_LONG).show();
												Intent intent = new Intent(activity,
														ac);
												intent.putExtra("ACTIVITY_NAME_KEY",
														activity.getClass().getName());
												activity.setResult(110, intent);
												activity.finish();
												// finish() does not end this method, so the cleanup
												// still runs: clearing bmp and paths and setting max
												// to 0 makes the next upload screen start with no
												// pictures, and deleteDir removes the saved files.
												Bimp.bmp.clear();
												Bimp.paths.clear();
												Bimp.max = 0;
												QiuShiFileUtils.deleteDir();
												

											} else {
												// Any Flag other than "0" shows a fixed error
												// message and keeps the selected pictures.
												DialogComplain dialog = new DialogComplain(
														activity, "系统错误");
												dialog.show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}

									@Override
									public void onStart() {
										super.onStart();
									}

									@Override
									public void onFailure(Throwable error) {
										super.onFailure(error);
										Logger.v(HttpConUtil.TAG,
												"response=====" + error.toString());
										Logger.v(HttpConUtil.TAG,
												"response=====" + error.getLocalizedMessage());
										Logger.v(HttpConUtil.TAG,
												"response=====" + error.getMessage());
										if (dialog != null) {
											dialog.dismiss();
										}

									}

									@Override
									public void onFinish() {
										super.onFinish();
										if (dialog != null) {
											dialog.dismiss();
										}

									}

								});

					} else {
						NorriTia.dialog.dismiss();
						DialogComplain dialog = new DialogComplain(activity,
								"必须上传一张图片!");
						dialog.show();
					}
				} else {
					DialogComplain dialog = new DialogComplain(activity,
							"必须上传一张图片!");
					dialog.show();
				}
					}
					
				} else if (activity instanceof PublishedActivity) {
					if(Bimp.max==0){
						Toast.makeText(activity, "请上传图片", Toast.LENGTH_SHORT).show();
				}else{
					AlertDialog.Builder builder=new AlertDialog.Builder(activity);
					builder.setTitle("提示");
					builder.setMessage("确认要上传课时卡吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							String ClassTable = activity.getIntent().getStringExtra(
									"ClassTable");
							// Modifyclass and ApplySubsidy are sent as empty strings if they were
							// never saved.
							SharedPreferences sharedPreferences = activity.getSharedPreferences("UserShPre", Context.MODE_PRIVATE);
							String Modifyclass=sharedPreferences.getString("Modifyclass", "");
							String ApplySubsidy=sharedPreferences.getString("ApplySubsidy", "");
							String IMG = null;
							try {
								IMG = URLEncoder.encode(activity.getIntent().getStringExtra(
										"img"), "utf-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							Logger.v(HttpConUtil.TAG, "title----图片是====="+IMG + "--"+ClassTable);
							final AsyncHttpClient client = new AsyncHttpClient();
							if (IMG != null) {
								if (IMG.toString().trim() != null
										&& !"".equals(IMG.toString().trim())) {
									// Here the progress dialog is shown only once the image string
									// is known to be non-empty, unlike the teaching-plan branch.
									dialog = Utils.showProgressDialog(activity, "正在上传...");
									String url = HttpConUtil.POST_KSK;
									Logger.v(HttpConUtil.TAG, "URL=====" + url+"--参数--"+ "Command="+ "UPLOADCLASSCARD"+"---Identification="+Constant.returnRes+"---ClassTable="+ClassTable);
									Logger.e(HttpConUtil.TAG, "长度是--img====="+IMG.length() +"========batesizi"+IMG.getBytes().length);

									JSONObject date = new JSONObject();

									JSONObject json = new JSONObject();

									StringEntity stringEntity = null;
									try {
										date.put("Command", "UPLOADCLASSCARD");
										date.put("Identification", Constant.returnRes);
										date.put("ClassTable", ClassTable);
										date.put("PicBase64",IMG);
										// Besides the picture, this body carries the two stored
										// preference values; there are no extra picture keys.
										date.put("Modifyclass", Modifyclass);
										date.put("ApplySubsidy", ApplySubsidy);
										json.put("postDataInfo", date);

										stringEntity = new StringEntity(json.toString());
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									// Same JSON post and dismiss pattern as the teaching-plan
									// upload, with a different command and URL.
									client.post(mActivity, url, stringEntity, "application/json",new AsyncHttpResponseHandler(){
										
										@Override
								    	public void onSuccess(String arg0) {
								    		super.onSuccess(arg0);
								    		if (dialog != null) {
												dialog.dismiss();
											}
								    		Logger.v(HttpConUtil.TAG, "response====="+arg0.toString());
								    		try {
								    			JSONObject response = new JSONObject(
												arg0);
										String flag = response.getString("Flag");
											if ("0".equals(flag)) {
										Logger.e(HttpConUtil.TAG, "返回状态成功进行测试解析图片=====");
													Toast.makeText(activity, "上传成功", Toast.LENGTH_LONG).show();
													Intent intent = new Intent(activity,
															ac);
													intent.putExtra("ACTIVITY_NAME_KEY",
															activity.getClass().getName());
													activity.setResult(110, intent);
													activity.finish();
													Bimp.bmp.clear();
													Bimp.paths.clear();
													Bimp.max = 0;
													QiuShiFileUtils.deleteDir();
												} else {
													// A non-"0" Flag shows the server's ReturnRes text;
													// if that key is missing, getString throws and the
													// catch only prints it.
													DialogComplain dialog = new DialogComplain(
															activity,
															response.getString("ReturnRes"));
													dialog.show();
												}
								    		} catch (JSONException e) {
												e.printStackTrace();
											}
								    	}
										

										 public void onStart() {
											 super.onStart();
										 };

										 public void onFailure(Throwable error) {
											 super.onFailure(error);
										       Logger.v(HttpConUtil.TAG, "response====="+error.toString());
											   Logger.v(HttpConUtil.TAG, "response====="+error.getLocalizedMessage());
											   Logger.v(HttpConUtil.TAG, "response====="+error.getMessage());
											   if (dialog != null) {
													dialog.dismiss();
											   }
										  };

									    public void onFinish() {
									    	super.onFinish();
									    	if (dialog != null) {
									    	dialog.dismiss();}
									    };
									});

								} else {
									DialogComplain dialog = new DialogComplain(
											activity, "请选择一张图片");
									dialog.show();
								}

							} else {
								DialogComplain dialog = new DialogComplain(
										activity, "请选择一张图片");
								dialog.show();
							}
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
					
					// Cancelling just closes the confirmation; nothing is sent and the selection
					// stays.
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}});
					
					AlertDialog ad= builder.create();
					ad.show();
				}
					
				} else if (activity instanceof TeachClassTeachReviewActivity) {
					// Review branch: reads from the view with id EditText rather than text, and
					// posts to HttpConUtil.TJDP.
					EditText mEdit = (EditText) activity
							.findViewById(R.id.EditText);
					String ClassTable = activity.getIntent().getStringExtra(
							"arg");
					Editable editable = mEdit.getText();
					final AsyncHttpClient client = new AsyncHttpClient();
					if (editable != null
							&& editable.toString().trim() != null
							&& !"".equals(editable.toString().trim())) {

						String data = Uri.encode(editable.toString().trim());
						// arg goes as it is: it holds ";"-separated fields of its own.
						String url = HttpConUtil.TJDP
								+ "UPLOADSTUDENTCOMMENT" + "/"
								+ Constant.returnRes + ";" + ClassTable + ";"
								+ data;
						Logger.v(HttpConUtil.TAG, "URL=====" + url);
						client.get(url, new JsonHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

							@Override
							public void onSuccess(JSONObject response) {
								try {
									Logger.v(HttpConUtil.TAG, "response====="
											+ response.toString());
									String flag = response.getJSONObject(
											"DealDataResult").getString("Flag");
									// Success opens ac and finishes this screen; any other Flag
									// leaves it open without a message.
									if ("0".equals(flag)) {
										Intent intent = new Intent(activity,
												ac);
										intent.putExtra("ACTIVITY_NAME_KEY",
												activity.getClass().getName());
										activity.startActivity(intent);
										activity.finish();
									} else if ("1".equals(flag)) {

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable error) {
								error.printStackTrace();
								Toast.makeText(activity, "请检查网络!", Toast.LENGTH_SHORT).show();
							}
						});

					}
				} else if (activity instanceof TeachClassTeachPlanActivity) {
					// Only the "open" extra is set, with value "1"; this screen stays under ac.
					Intent intent = new Intent(activity, ac);
					intent.putExtra("open", "1");
					activity.startActivity(intent);
				} else if (activity instanceof UploadActivity) {
					// Monthly upload branch: one request is sent per picture, all in one pass of
					// the loop below.
					if(Bimp.max==0){
						Toast.makeText(activity, "请上传图片", Toast.LENGTH_SHORT).show();
					}else{
						final String ClassTable = activity.getIntent()
								.getStringExtra("ClassTable");
						final String IMG = activity.getIntent().getStringExtra("img");
						final int count=activity.getIntent().getIntExtra("count", 0);
						// newimg has count null slots, replaced by the split result when IMG holds
						// the "€" separator. String.split drops trailing empty pieces, so "a€b€"
						// gives two pieces, and that length, not count, bounds the loop.
						String[] newimg=new String[count];
				if(IMG.contains("€")){
					newimg=IMG.split("€");
				}
				uploadCount=0;
				while (uploadCount<newimg.length) {
					String img="";
					try {
						// When count is 1 the whole IMG string is sent in one request, whatever
						// newimg holds.
						if(count==1){
							img=URLEncoder.encode(IMG, "utf-8");
						}else{
							img=URLEncoder.encode(newimg[uploadCount], "utf-8");
						}
						
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} 
					Logger.v(HttpConUtil.TAG, "title----图片是====="+IMG + "--"+ClassTable);
					final AsyncHttpClient client = new AsyncHttpClient();
					if (IMG != null) {
						if (IMG.toString().trim() != null
								&& !"".equals(IMG.toString().trim())) {
							// Each pass has its own dialog (this local hides the static one),
							// which the callbacks of that pass's request dismiss.
							final Dialog dialog = Utils.showProgressDialog(activity, "正在上传...");
							String url = HttpConUtil.POST_UPLOAD;

							JSONObject date = new JSONObject();

							JSONObject json = new JSONObject();

							StringEntity stringEntity = null;
							try {
								date.put("Command", "UPLOADMONTHDOC");
								date.put("TeacherOid", Constant.returnRes);
								date.put("ClassGradeOid", UploadConfig.ClassGradeOid);
								date.put("ClassStageOid", UploadConfig.ClassStageOid);
								date.put("DocMonth", URLEncoder.encode(UploadConfig.DocMonth,"utf-8"));
								if(count==1){
									date.put("DocName", URLEncoder.encode(UploadConfig.DocName,"utf-8"));
								}else{
									// The 1-based index is added after encoding, so its digits
									// stay plain: DocName "doc a" at uploadCount 1 gives "doc+a2",
									// while a single picture keeps the bare encoded name.
									date.put("DocName", URLEncoder.encode(UploadConfig.DocName,"utf-8")+(uploadCount+1));
								}
								
								date.put("PicBase64",img);
								date.put("Remark", URLEncoder.encode(UploadConfig.Remark,"utf-8"));
								// This command wraps its fields in postMonthDocInfo, not
								// postDataInfo, and sends the teacher value as TeacherOid.
								json.put("postMonthDocInfo", date);

								stringEntity = new StringEntity(json.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}

							client.post(mActivity, url, stringEntity,
									"application/json", new AsyncHttpResponseHandler(){
										
										@Override
								    	public void onSuccess(String arg0) {
								    		super.onSuccess(arg0);
								    		if (dialog != null) {
												dialog.dismiss();
											}
								    		Logger.v(HttpConUtil.TAG, "response====="+arg0.toString());
								    		try {
								    			JSONObject response = new JSONObject(
												arg0);
										String flag = response.getString("Flag");
										
											if ("0".equals(flag)) {
										Logger.e(HttpConUtil.TAG, "返回状态成功进行测试解析图片=====");
										// The loop leaves uploadCount equal to the number of
										// requests, and each success counts it down. For "a€b€c"
										// it ends at 3, and when every reply comes after the loop,
										// the third success brings it to 0 and only then closes
										// the screen and clears the selection.
										if(--uploadCount==0){//如果上传完成
											activity.finish();
													Bimp.bmp.clear();
													Bimp.paths.clear();
													Bimp.max = 0;
													QiuShiFileUtils.deleteDir();
										}
										// Every successful request shows its own toast, so several
										// pictures give several toasts.
										Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
												
												} 
											
											else {
													DialogComplain dialog = new DialogComplain(
															activity,
															response.getString("ReturnRes"));
													dialog.show();
												}
								    		} catch (JSONException e) {
												e.printStackTrace();
											}	
								    	}
										

										 public void onStart() {
											 super.onStart();
										 };

									    @Override
									    public void onFailure(Throwable error) {
									        super.onFailure(error);
									        if (dialog != null) {
												dialog.dismiss();
										   }
									    }

									    public void onFinish() {
									    	super.onFinish();
									    	if (dialog != null) {
									    	dialog.dismiss();}
									    };
									});

						} else {
							DialogComplain dialog = new DialogComplain(activity,
									"请选择六张图片");
							dialog.show();
						}
					} else {
						DialogComplain dialog = new DialogComplain(activity,
								"请选择刘张图片");
						dialog.show();
					}
					// Advancing here is also what moves the loop; the counter's final value is the
					// total the success callbacks count down from.
					uploadCount+=1;
				}
					}
				} else if (activity instanceof ImageUploadGridActivity) {
					// The adapter map's values are appended to Bimp.paths without clearing it first,
					// so any earlier entries stay ahead of them.
					ArrayList<String> list = new ArrayList<String>();
					// The cast is backed by the instanceof check above, and the selected paths are
					// read straight from the adapter's map field.
					ImageUploadGridActivity imageUploadGridActivity = (ImageUploadGridActivity) activity;
					for (String str : imageUploadGridActivity.adapter.map
							.values()) {
						list.add(str);
					}
					for (int i = 0; i < list.size(); i++) {
						Bimp.paths.add(list.get(i));
					}
					// UploadActivity gets only "arg" and "ClassTable". The chosen picture paths
					// reach it through the static Bimp.paths.
					Intent intent = new Intent(activity,
							UploadActivity.class);
					intent.putExtra("arg", activity.getIntent().getStringExtra(
							"arg"));
					intent.putExtra("ClassTable", activity.getIntent()
							.getStringExtra("ClassTable"));
					activity.startActivity(intent);
					// Finishing the grid means back from UploadActivity skips it.
					activity.finish();

				}
			}
		});
	}
}
