/*
 * Describes one validation check run on a slice: its name and description, whether it passed, a
 * list of ResultDescription entries, its criticality and a resolution text. Instances are nested
 * in SliceValidationLogs under its validation_results array, and the annotations fix the order in
 * which the six JSON keys are written.
 */
package com.vmware.vrops.installupgrade.model.preupgrade.slice;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonPropertyOrder({"name","description","result","result_description","criticality","resolution"})
public class SliceValidationLog {

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    // Boxed, so a check whose JSON has no result key keeps null, which is distinct from a false
    // (failed) result.
    @JsonProperty("result")
    private Boolean result;

    // Starts as an empty list, so getResultDescription returns an empty list rather than null when
    // the JSON lacks this key; only an explicit null in the JSON or a null passed to the setter
    // makes it null.
    @JsonProperty("result_description")
    private List<ResultDescription> resultDescription = new ArrayList<>();

    @JsonProperty("criticality")
    private String criticality;

    @JsonProperty("resolution")
    private String resolution;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Returns the held list itself, so changes a caller makes to it change this object.
    public List<ResultDescription> getResultDescription() {
        return resultDescription;
    }

    public void setResultDescription(List<ResultDescription> resultDescription) {
        this.resultDescription = resultDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getCriticality() {
        return criticality;
    }

    public void setCriticality(String criticality) {
        this.criticality = criticality;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }


}
