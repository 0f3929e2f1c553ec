/*
 * Tests the records tab. It lists only records of its own type, grouped by day with the newest
 * first, and shows each result row's name and score. Tapping a record opens it on
 * ScanResultActivity by id. Deleting after a confirm dialog removes the record with its result
 * rows. Posting a RefreshRecordEvent makes the tab reload. The record helper writes records
 * straight into LitePal, and the tab is hosted in a bare AppCompatActivity.
 */
package com.ralnoza.hua.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.image.recognition.R
import com.ralnoza.hua.activity.RecognitionTestSupport
import com.ralnoza.hua.activity.ScanResultActivity
import com.ralnoza.hua.entity.RecordItemModel
import com.ralnoza.hua.entity.RecordModel
import com.ralnoza.hua.entity.RefreshRecordEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class NewRecordsFragmentTest : RecognitionTestSupport() {

    /** A record as the result screen saves it, with one result row. */
    private fun record(mtype: Int, time: Long, name: String): RecordModel {
        // The path is built from the name. Only mtype and time affect which tab lists a record and
        // in which group.
        val record = RecordModel().apply { localPath = "/pic/$name.png"; this.mtype = mtype; this.time = time }
        record.save()
        // A score of 0.9 is shown on the row as 90.0%.
        RecordItemModel().apply { recordId = record.id; this.name = name; score = 0.9f }.save()
        return record
    }

    /**
     * Takes now, moves it back daysAgo days and sets the hour. Minutes and seconds are kept, so on
     * one day times compare by hour alone: 9 comes before 12, which comes before 13.
     */
    private fun at(daysAgo: Int, hour: Int): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -daysAgo)
        set(Calendar.HOUR_OF_DAY, hour)
    }.timeInMillis

    /**
     * Gives the group title for a day as an ISO date, since %tF produces yyyy-MM-dd.
     */
    private fun day(daysAgo: Int) = String.format("%tF", at(daysAgo, 12))

    /**
     * Pairs each group's title with its record ids in list order, so one assertion covers both the
     * grouping and the order.
     */
    private fun titles(tab: NewRecordsFragment) = tab.recordGroups.map { g -> g.headerTitle to g.children.map { it.id } }

    @Test
    fun recordsOfTheTypeAreListedByDayOpenedDeletedAndRefreshed() {
        login("rec00001")
        val morning = record(0, at(0, 9), "月季")
        val noon = record(0, at(0, 12), "绿萝")
        val yesterday = record(0, at(1, 12), "银杏")
        // A type 1 record, which this tab must leave out.
        record(1, at(0, 10), "金鱼")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = NewRecordsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // The tab loads its records asynchronously after it is attached.
        waitFor("the records") { tab.recordGroups.isNotEmpty() }
        // newest first, one group a day
        assertEquals(listOf(day(0) to listOf(noon.id, morning.id), day(1) to listOf(yesterday.id)), titles(tab))
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_records)
        // Position 0 is the header of today's group, so position 1 is its first record, the noon
        // one.
        val first = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("绿萝", first.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("可信度：90.0%", first.findViewById<TextView>(R.id.tv_score).text.toString())

        first.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(ScanResultActivity::class.java.name, opened.component!!.className)
        // The record is passed to the result screen by its id, under the extra "Id".
        assertEquals(noon.id, opened.getLongExtra("Id", 0))

        first.findViewById<View>(R.id.delete_im).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action).performClick()
        // After the noon record is deleted, today's group keeps only the morning record and
        // yesterday's group is unchanged.
        waitFor("the list without it") { tab.recordGroups.size == 2 && tab.recordGroups[0].children.size == 1 }
        assertEquals(null, LitePal.where("id=?", noon.id.toString()).findFirst(RecordModel::class.java))
        // The record's result rows are deleted along with it.
        assertEquals(0, LitePal.where("recordId=?", noon.id.toString()).find(RecordItemModel::class.java).size)

        // a record saved on the result screen shows up
        val new = record(0, at(0, 13), "菊花")
        // Posting this event is what makes the tab reload. Saving alone would not show the new
        // record.
        EventBus.getDefault().post(RefreshRecordEvent())
        waitFor("the new record") { tab.recordGroups.size == 2 && tab.recordGroups[0].children.size == 2 }
        // The 13:00 record now heads today's group, ahead of the morning one.
        assertEquals(listOf(day(0) to listOf(new.id, morning.id), day(1) to listOf(yesterday.id)), titles(tab))
    }
}
