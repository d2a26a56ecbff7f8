/*
 * Bundles styling values: three line colours held as strings, one for the normal, correct and
 * error states, and four node drawable resource ids. The single constructor takes all seven values
 * in field order, and each value has a getter and setter, so a theme can be built complete and
 * adjusted later one field at a time.
 */
package com.cydevia.applock.model;

import java.io.Serializable;

public class PatternTheme implements Serializable {

    /**
     * Colours are stored as strings; this class neither parses nor checks their format, so whoever
     * reads them decides which notation is accepted.
     */
    private String lineColor;
    private String lineCorrectColor;
    private String lineErrorColor;
    /**
     * The node fields are drawable resource ids, one per state: correct, error, highlighted
     * and idle.
     */
    private int nodeCorrectSrc;
    private int nodeErrorSrc;
    private int nodeHighlightSrc;
    private int nodeSrc;

    /**
     * Order matters because three Strings and four ints sit side by side: swapping nodeErrorSrc
     * and nodeHighlightSrc would still compile but would show the wrong image for each state.
     */
    public PatternTheme(String lineColor, String lineCorrectColor, String lineErrorColor, int nodeCorrectSrc, int nodeErrorSrc, int nodeHighlightSrc, int nodeSrc) {
        this.lineColor = lineColor;
        this.lineCorrectColor = lineCorrectColor;
        this.lineErrorColor = lineErrorColor;
        this.nodeCorrectSrc = nodeCorrectSrc;
        this.nodeErrorSrc = nodeErrorSrc;
        this.nodeHighlightSrc = nodeHighlightSrc;
        this.nodeSrc = nodeSrc;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public String getLineCorrectColor() {
        return lineCorrectColor;
    }

    public void setLineCorrectColor(String lineCorrectColor) {
        this.lineCorrectColor = lineCorrectColor;
    }

    public String getLineErrorColor() {
        return lineErrorColor;
    }

    public void setLineErrorColor(String lineErrorColor) {
        this.lineErrorColor = lineErrorColor;
    }

    public int getNodeCorrectSrc() {
        return nodeCorrectSrc;
    }

    public void setNodeCorrectSrc(int nodeCorrectSrc) {
        this.nodeCorrectSrc = nodeCorrectSrc;
    }

    public int getNodeErrorSrc() {
        return nodeErrorSrc;
    }

    public void setNodeErrorSrc(int nodeErrorSrc) {
        this.nodeErrorSrc = nodeErrorSrc;
    }

    public int getNodeHighlightSrc() {
        return nodeHighlightSrc;
    }

    public void setNodeHighlightSrc(int nodeHighlightSrc) {
        this.nodeHighlightSrc = nodeHighlightSrc;
    }

    public int getNodeSrc() {
        return nodeSrc;
    }

    public void setNodeSrc(int nodeSrc) {
        this.nodeSrc = nodeSrc;
    }
}
