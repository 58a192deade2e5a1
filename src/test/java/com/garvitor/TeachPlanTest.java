/*
 * Tests the teacher's class-plan screen against an in-process SchoolServer whose JSON the tests
 * edit directly. setUp cuts the schedule down to its first entry, dates it today, logs in as lisi
 * and builds TeachClassPlanActivity. Tests that add entries afterwards either rebuild the activity
 * or tap a calendar day so the screen fetches again. Each test then presses row buttons or
 * calendar cells and checks the started intent, the screen built from it, or server data changed
 * by a submit.
 */
package com.garvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.pickerscrollview.views.PickerScrollView;
import com.telraro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;

import server.SchoolServer;

/** The teacher's own plan screens, as MainActivity starts them. */
@RunWith(RobolectricTestRunner.class)
public class TeachPlanTest {
	SchoolServer server;
	/**
	 * The same object that sits in the server's schedule array, so a put on it changes what the
	 * server returns, as the review test relies on.
	 */
	JSONObject s001;
	TeachClassPlanActivity plan;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		s001 = server.data.getJSONArray("schedule").getJSONObject(0);
		// Dating the entry today puts it in today's cell and in the list shown on first load,
		// which the first test counts as 1.
		s001.put("SchoolDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// Replaces the whole schedule with a one-element array, so every other entry from the
		// server data is dropped for these tests.
		server.data.put("schedule", new JSONArray().put(s001));
		AppTestSupport.loginAs(RuntimeEnvironment.getApplication(), "lisi");
		plan = Robolectric.buildActivity(TeachClassPlanActivity.class).setup().get();
		AppTestSupport.settle();
	}

	/**
	 * The list is looked up on every call because several tests replace plan with a newly built
	 * activity.
	 */
	ListView list() {
		return (ListView) plan.findViewById(R.id.teachclassListView);
	}

	@Test
	public void calendarMarksTheDaysAndATappedDayListsItsClassesWithTheirButtons() throws Exception {
		assertEquals(1, list().getAdapter().getCount());
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// The grid index puts one leading cell per weekday before the 1st, with Sunday first.
		// Example: the 1st is a Tuesday (DAY_OF_WEEK 3) and today is the 10th, giving 3 - 2 + 10 =
		// 11.
		int today = c.get(Calendar.DAY_OF_WEEK) - 2 + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		GridView month = (GridView) plan.findViewById(R.id.day_of_month);
		View cell = month.getAdapter().getView(today, null, month);
		// The cell stores its drawable id as the image's tag, which lets the test tell a day with
		// classes from one without.
		assertEquals(R.drawable.ke, ((ImageView) cell.findViewById(R.id.ke)).getTag());
		Calendar now = Calendar.getInstance();
		// The picker text is the year, four spaces, the one-based month and the month suffix.
		assertEquals(now.get(Calendar.YEAR) + "    " + (now.get(Calendar.MONTH) + 1) + "月",
				((PickerScrollView) plan.findViewById(R.id.pickerscrlllview)).getSelectString());
		GridView week = (GridView) plan.findViewById(R.id.day_of_week);
		// The first weekday header is expected in the red color resource.
		assertEquals(plan.getResources().getColor(R.color.red), ((TextView) week.getAdapter()
				.getView(0, null, week).findViewById(R.id.grid_item_text)).getCurrentTextColor());

		// Reparsing s001's text gives an independent copy with the same date but its own id, time
		// and title.
		JSONObject later = new JSONObject(s001.toString()).put("ScheduleOid", "S009")
				.put("SchoolTime", "19:00-20:30").put("Account", "物理");
		server.data.getJSONArray("schedule").put(later);
		// Tapping today's cell makes the screen fetch again, which is how the entry added after
		// setUp reaches the list.
		month.performItemClick(cell, today, today);
		AppTestSupport.settle();
		assertEquals(2, list().getAdapter().getCount());
		View row = list().getAdapter().getView(1, null, list());
		assertEquals("物理", ((TextView) row.findViewById(R.id.itemTitle)).getText().toString());

		// The sqck button must start ClassAdjustActivity with that row's own ScheduleOid as the
		// schid extra.
		row.findViewById(R.id.sqck).performClick();
		Intent adjust = shadowOf(plan).getNextStartedActivity();
		assertEquals(ClassAdjustActivity.class.getName(), adjust.getComponent().getClassName());
		assertEquals("S009", adjust.getStringExtra("schid"));
		// Built only to check that it starts from the intent without throwing.
		Robolectric.buildActivity(ClassAdjustActivity.class, adjust).setup();
	}

	@Test
	public void aScrolledLongListShowsEachRowsOwnClass() throws Exception {
		// Adds twelve entries, h = 10 through 21. Each has id S0h and its title is the prefix
		// followed by h, appended after s001 at index h - 9.
		for (int h = 10; h < 22; h++) {
			server.data.getJSONArray("schedule").put(new JSONObject(s001.toString())
					.put("ScheduleOid", "S0" + h).put("SchoolTime", h + ":00-" + h + ":45").put("Account", "课" + h));
		}
		// Rebuilt because setUp's activity fetched before these entries existed.
		plan = Robolectric.buildActivity(TeachClassPlanActivity.class).setup().get();
		AppTestSupport.settle();
		ListView list = list();
		// Twenty half-height scrolls move far enough for rows to be recycled. The top child must
		// then show its own position's class: position 3 shows the title ending in 12 (h = 12).
		for (int i = 0; i < 20; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		assertEquals("课" + (9 + list.getFirstVisiblePosition()), ((TextView) list.getChildAt(0)
				.findViewById(R.id.itemTitle)).getText().toString());
	}

	@Test
	public void changeOfASharedSlotNamesItsOwnStudentsClass() throws Exception {
		// A copy in the same slot with another student and id. Row 1's button must carry S021, not
		// s001's id.
		server.data.getJSONArray("schedule").put(new JSONObject(s001.toString())
				.put("ScheduleOid", "S021").put("Student", "王小红"));
		plan = Robolectric.buildActivity(TeachClassPlanActivity.class).setup().get();
		AppTestSupport.settle();
		list().getAdapter().getView(1, null, list()).findViewById(R.id.sqck).performClick();
		assertEquals("S021", shadowOf(plan).getNextStartedActivity().getStringExtra("schid"));
	}

	@Test
	public void pickedMonthShowsItsDaysAndATappedDayItsClasses() throws Exception {
		// One entry in December 2023. The picker is moved there from the current year and month
		// and confirmed with picker_yes.
		server.data.getJSONArray("schedule").put(new JSONObject(s001.toString())
				.put("ScheduleOid", "S020").put("SchoolDate", "2023-12-15"));
		Calendar now = Calendar.getInstance();
		ScheduleTest.pick(plan.getWindow().getDecorView(), 2023, 12, now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1, R.id.picker_yes);
		AppTestSupport.settle();
		// Here 11 is December in Calendar's zero-based months, while pick above takes 12.
		View cell = ScheduleTest.cell(plan, 2023, 11, 15);
		// A past day that has a class carries the ke_none tag.
		assertEquals(R.drawable.ke_none, cell.findViewById(R.id.ke).getTag());
		ScheduleTest.tapCell(plan, cell);
		AppTestSupport.settle();
		// Classes of a tapped day from the picked month go into teachclassOldListView, not the
		// main list.
		assertEquals(1, ((ListView) plan.findViewById(R.id.teachclassOldListView)).getAdapter().getCount());
	}

	@Test
	public void reviewIsLoadedEditedAndSubmitted() throws Exception {
		// Set on the server's own entry so the review screen loads it as the existing comment.
		s001.put("Comment", "原来的点评");
		list().getAdapter().getView(0, null, list()).findViewById(R.id.py).performClick();
		TeachClassTeachReviewActivity review = Robolectric.buildActivity(
				TeachClassTeachReviewActivity.class, shadowOf(plan).getNextStartedActivity())
				.setup().get();
		AppTestSupport.settle();
		EditText text = (EditText) review.findViewById(R.id.EditText);
		assertEquals("原来的点评", text.getText().toString());

		text.setText("复习到位");
		// Submitting must write the edited text back to the same server entry and then start
		// ClassPlanActivity.
		review.findViewById(R.id.rightText).performClick();
		AppTestSupport.settle();
		assertEquals("复习到位", s001.getString("Comment"));
		assertEquals(ClassPlanActivity.class.getName(),
				shadowOf(review).getNextStartedActivity().getComponent().getClassName());

		// The kdp button opens the read-only review, which must show the text just submitted.
		list().getAdapter().getView(0, null, list()).findViewById(R.id.kdp).performClick();
		ClassTeachReviewActivity seen = Robolectric.buildActivity(ClassTeachReviewActivity.class,
				shadowOf(plan).getNextStartedActivity()).setup().get();
		AppTestSupport.settle();
		assertEquals("复习到位", ((TextView) seen.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void planTilesOpenThePictureScreenAndUploadOpensThePicker() throws Exception {
		// The cja button opens the five-tile screen, and tile 4 must open the picture screen.
		list().getAdapter().getView(0, null, list()).findViewById(R.id.cja).performClick();
		TeachClassTeachPlanActivity tiles = Robolectric.buildActivity(
				TeachClassTeachPlanActivity.class, shadowOf(plan).getNextStartedActivity())
				.setup().get();
		GridView grid = (GridView) tiles.findViewById(R.id.gridView);
		assertEquals(5, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		assertEquals(TeachClassTeachPlanImgActivity.class.getName(),
				shadowOf(tiles).getNextStartedActivity().getComponent().getClassName());

		// rightText starts the same activity again, and that new instance shows the picker panel.
		tiles.findViewById(R.id.rightText).performClick();
		TeachClassTeachPlanActivity picker = Robolectric.buildActivity(
				TeachClassTeachPlanActivity.class, shadowOf(tiles).getNextStartedActivity())
				.setup().get();
		assertEquals(View.VISIBLE, picker.findViewById(R.id.picker_teach_plan).getVisibility());
	}

	@Test
	public void pickerSavesTheCapturedPhotoAndShowsTheChosenPictureAfterARecreation() throws Exception {
		// Built directly with open set to 1, the picker mode checked just above.
		ActivityController<TeachClassTeachPlanActivity> c = Robolectric.buildActivity(
				TeachClassTeachPlanActivity.class, new Intent().putExtra("open", "1")).setup();
		c.get().findViewById(R.id.phone).performClick();
		// Request code 1 with a Bitmap under data imitates a camera result, which must save
		// exactly one file under sdcard/myImage relative to the working directory.
		c.get().onActivityResult(1, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		// The listing is taken before cleanup and the count is asserted after it, so the files and
		// both directories are removed even when the assertion fails.
		File dir = new File("sdcard/myImage");
		File[] saved = dir.listFiles();
		for (int i = 0; saved != null && i < saved.length; i++) {
			saved[i].delete();
		}
		dir.delete();
		dir.getParentFile().delete();
		assertEquals(1, saved == null ? 0 : saved.length);

		// Registers the media provider so the album result's content URI can be resolved.
		Robolectric.setupContentProvider(UploadTest.MediaProvider.class, MediaStore.AUTHORITY);
		File file = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, file.getPath());
		Uri picture = c.get().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		c.get().findViewById(R.id.album).performClick();
		// The activity is recreated between the album click and the result, so the picture must be
		// applied by the new instance; its width of 40 matches the PNG written.
		c.recreate();
		c.get().onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picture));
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) c.get().findViewById(R.id.image)).getDrawable();
		assertEquals(40, shown.getBitmap().getWidth());
	}
}
