package com.dradevel.sdk.milusdk.bean;

/**
 * 代理信息
 * data of getAgentInfo; only saved under sp_key_getagent_info, never read field by field.
 */
public class getAgentInfo extends BaseBean {
    /**
     * Gson writes these under their own names, so renaming one changes the saved JSON.
     */
    private String agent;
    private String agentName;
}
