package com.torlator.brag;

/**
 * A custom event counted by BragManager. Its occurrences are stored under its name; the prompt
 * criterion is met at count occurrences, or at recount once the user has deferred the prompt.
 */
public class BragEvent {

	public final String name;
	public final int count;
	public final int recount;

	public BragEvent(String name, int count, int recount) {
		this.name = name;
		this.count = count;
		this.recount = recount;
	}
}
