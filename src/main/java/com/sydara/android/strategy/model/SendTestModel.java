/*
 * Plain holder for three string fields, isLastTest, trueNo and testCount, each read and written
 * through its getter and setter; nothing is parsed or checked here, so callers convert the
 * strings.
 */
package com.sydara.android.strategy.model;

public class SendTestModel {    //测试任务模型类
    private String isLastTest;  //是否最后一场考试
    private String trueNo;		//答案
    private String testCount;    //具体发送几场

    public String getIsLastTest() {
        return isLastTest;
    }

    public void setIsLastTest(String isLastTest) {
        this.isLastTest = isLastTest;
    }

    public String getTrueNo() {
        return trueNo;
    }

    public void setTrueNo(String trueNo) {
        this.trueNo = trueNo;
    }

    public String getTestCount() {
        return testCount;
    }

    public void setTestCount(String testCount) {
        this.testCount = testCount;
    }
    
}
