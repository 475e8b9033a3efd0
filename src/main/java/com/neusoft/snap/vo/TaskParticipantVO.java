/*
 * Pairs a participant id with a participant name as two Strings; both are null until set, and
 * nothing keeps them consistent.
 */
package com.neusoft.snap.vo;

public class TaskParticipantVO {
    private String participantId;
    private String participantName;

    public String getParticipantId() { return participantId; }
    public void setParticipantId(String participantId) { this.participantId = participantId; }
    public String getParticipantName() { return participantName; }
    public void setParticipantName(String participantName) { this.participantName = participantName; }
}
