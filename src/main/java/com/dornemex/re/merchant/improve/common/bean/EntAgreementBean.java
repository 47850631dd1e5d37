/*
 * Plain data holder for an agreement clause guide: an int flag plus a nested object with content
 * strings and a read-time value.
 */
package com.dornemex.re.merchant.improve.common.bean;

public class EntAgreementBean {
    public int settleViewClauseGuide;
    public ClauseGuideDetailVoDTO clauseGuideDetailVo;

    public static class ClauseGuideDetailVoDTO {
        public String contentsFormat;
        public String contentsFormatClause;
        public String content;
        public int recordReadTime;
    }
}
