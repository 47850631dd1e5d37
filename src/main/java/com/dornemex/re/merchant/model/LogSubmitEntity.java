/*
 * ORMLite-persisted record that holds a token, project id, image URL, title and description for
 * one log submission.
 */
package com.dornemex.re.merchant.model;

import com.j256.ormlite.field.DatabaseField;

public class LogSubmitEntity extends BaseEntity {
    public static final long serialVersionUID = -5291234794462183375L;

    @DatabaseField
    public String access_token = "";
    @DatabaseField
    public String projectID = "";
    @DatabaseField
    public String imageUrl = "";
    @DatabaseField
    public String title = "";
    @DatabaseField
    public String description= "";

    /**
     * _id is the table's id column, so each stored row needs a distinct value; a second row with
     * the same _id maps to the same record.
     */
    @DatabaseField(id = true)
    public String _id = "";

}
