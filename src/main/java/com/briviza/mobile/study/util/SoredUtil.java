/*
 * Scores a finished test. getAnswerSored walks every question of the test detail and adds its
 * score to the total. It counts a question as right only when the wrong map has no entry for it
 * and isAdd confirms that the chosen options equal the correct ones. Unanswered questions add to
 * the total but to neither count. The four results come back as strings in a map.
 */
package com.briviza.mobile.study.util;

import com.briviza.mobile.study.bean.ExamItems;
import com.briviza.mobile.study.bean.ItemOption;
import com.briviza.mobile.study.bean.TestDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计算测试得分
 */
public class SoredUtil {

    /**
     * @param choose 题目id -> 所选选项id
     * @param wrong  题目id -> 所选的错误选项id
     * @return mSored 得分，mToTalSored 总分，mRigntNum 正确题数，mErrowNum 答错题数
     */
    public static HashMap<String, String> getAnswerSored(Map<String, List<String>> choose,
                                                         Map<String, List<String>> wrong, TestDetailBean testDetailBean) {
        int sored = 0;
        int totalSored = 0;
        int rightNum = 0;
        int errowNum = 0;
        for (ExamItems examItems : testDetailBean.examItems) {
            // The score is text, so a non-numeric value throws NumberFormatException.
            int score = Integer.parseInt(examItems.score);
            totalSored += score;
            if (!choose.containsKey(examItems.itemId)) {
                continue;
            }
            // An entry in wrong marks the question wrong even when isAdd would pass.
            if (!wrong.containsKey(examItems.itemId) && isAdd(examItems, choose)) {
                sored += score;
                rightNum++;
            } else {
                errowNum++;
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mSored", sored + "");
        map.put("mToTalSored", totalSored + "");
        map.put("mRigntNum", rightNum + "");
        map.put("mErrowNum", errowNum + "");
        return map;
    }

    /**
     * 是否答对：所选选项正好是全部正确选项（optionCode 为 t）
     */
    public static boolean isAdd(ExamItems examItems, Map<String, List<String>> choose) {
        List<String> chosen = choose.get(examItems.itemId);
        if (chosen == null) {
            return false;
        }
        int rightCount = 0;
        for (ItemOption option : examItems.itemOptions) {
            boolean right = "t".equals(option.optionCode);
            if (right) {
                rightCount++;
            }
            // Each option must be chosen exactly when it is correct. With correct {A,C}, choosing
            // {A} fails at C, and choosing {A,B,C} fails at B.
            if (right != chosen.contains(option.optionId)) {
                return false;
            }
        }
        // A question with no option coded t never counts as right.
        return rightCount > 0;
    }
}
