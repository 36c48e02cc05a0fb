/*
 * Checks SoredUtil's answer checking and scoring on exam items built by hand. item() builds
 * options whose ids are the item id plus a letter and whose codes mark them right ("t") or wrong
 * ("f"). pick() records choices into the choose and wrong maps keyed by item id, which isAdd and
 * getAnswerSored then read. Types "1", "2" and "3" are used for the judge, single and multi items.
 */
package com.briviza.mobile.study.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briviza.mobile.study.bean.ExamItems;
import com.briviza.mobile.study.bean.ItemOption;
import com.briviza.mobile.study.bean.TestDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SoredUtilTest {

    /**
     * Item id to chosen option ids, e.g. "m" to ["ma", "mc"]; JUnit makes a new instance per test,
     * so each test starts with both maps empty.
     */
    private final Map<String, List<String>> choose = new HashMap<>();
    /**
     * Item id to the chosen option ids coded "f" only; an item with no wrong choice has no entry.
     */
    private final Map<String, List<String>> wrong = new HashMap<>();

    // options "<itemId>a", "<itemId>b"…, coded t (right) or f
    private static ExamItems item(String id, String type, String score, String... codes) {
        ExamItems item = new ExamItems();
        item.itemId = id;
        item.type = type;
        item.score = score;
        item.itemOptions = new ArrayList<>();
        // Letters follow the code order: codes "t", "f", "t" for id "m" give "ma" (t), "mb" (f)
        // and "mc" (t).
        for (int i = 0; i < codes.length; i++) {
            ItemOption option = new ItemOption();
            option.optionId = id + (char) ('a' + i);
            option.optionCode = codes[i];
            item.itemOptions.add(option);
        }
        return item;
    }

    // as DoingTestActivity records a choice: every chosen option, the wrong ones also as wrong
    private void pick(ExamItems item, String... letters) {
        for (String letter : letters) {
            String id = item.itemId + letter;
            choose.computeIfAbsent(item.itemId, k -> new ArrayList<>()).add(id);
            // The letter's offset from 'a' is the option's index, so "c" reads the third option;
            // picking a letter twice records it twice.
            if ("f".equals(item.itemOptions.get(letter.charAt(0) - 'a').optionCode)) {
                wrong.computeIfAbsent(item.itemId, k -> new ArrayList<>()).add(id);
            }
        }
    }

    @Test
    public void eachTypeIsRightOnlyWithExactlyItsRightOptions() {
        ExamItems judge = item("j", "1", "10", "t", "f");
        ExamItems single = item("s", "2", "10", "f", "t", "f");
        ExamItems multi = item("m", "3", "20", "t", "f", "t");
        // An item with no entry in choose is not right.
        assertFalse(SoredUtil.isAdd(multi, choose)); // not answered

        pick(judge, "a");
        pick(single, "b");
        pick(multi, "a", "c");
        assertTrue(SoredUtil.isAdd(judge, choose));
        assertTrue(SoredUtil.isAdd(single, choose));
        assertTrue(SoredUtil.isAdd(multi, choose));

        // Both maps are cleared so the second round is not mixed with the first.
        choose.clear();
        wrong.clear();
        pick(judge, "b");
        pick(single, "c");
        pick(multi, "a"); // one right option missing
        assertFalse(SoredUtil.isAdd(judge, choose));
        assertFalse(SoredUtil.isAdd(single, choose));
        assertFalse(SoredUtil.isAdd(multi, choose));
        pick(multi, "c", "b"); // every right option, and a wrong one
        // multi now holds ma, mc and mb in that order; the wrong option alone makes it fail.
        assertFalse(SoredUtil.isAdd(multi, choose));
    }

    @Test
    public void scoreCountsRightAndWrongAnswersAndTotalsEveryQuestion() {
        TestDetailBean exam = new TestDetailBean();
        ExamItems judge = item("j", "1", "10", "t", "f");
        ExamItems single = item("s", "2", "15", "f", "t", "f");
        ExamItems multi = item("m", "3", "20", "t", "f", "t");
        ExamItems partly = item("p", "3", "25", "t", "t", "f");
        ExamItems unanswered = item("u", "1", "30", "t", "f");
        exam.examItems = Arrays.asList(judge, single, multi, partly, unanswered);
        pick(judge, "a");
        pick(single, "a");
        pick(multi, "a", "c");
        pick(partly, "a");

        // judge (10) and multi (20) are right, giving 30 of 10+15+20+25+30 = 100; single, partly
        // and unanswered score nothing, and two of them count as wrong, although partly picked
        // only a right option and has no entry in wrong.
        Map<String, String> result = SoredUtil.getAnswerSored(choose, wrong, exam);
        assertEquals("30", result.get("mSored"));
        assertEquals("100", result.get("mToTalSored"));
        assertEquals("2", result.get("mRigntNum"));
        assertEquals("2", result.get("mErrowNum"));
    }
}
