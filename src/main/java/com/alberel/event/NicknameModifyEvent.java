/*
 * Event holding one nickname string, set by the constructor and changeable through its setter.
 */
package com.alberel.event;

public class NicknameModifyEvent {
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	private String nickname;

	public NicknameModifyEvent(String nickname) {
		this.nickname = nickname;
	}
}
