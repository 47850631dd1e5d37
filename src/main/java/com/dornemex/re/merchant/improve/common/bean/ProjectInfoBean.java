/*
 * Plain data holder for a project id, a channel type and a flag.
 */
package com.dornemex.re.merchant.improve.common.bean;

public class ProjectInfoBean  {
    public int isOpenBusiness;
    public int channelType;
    public String projectId;
}
