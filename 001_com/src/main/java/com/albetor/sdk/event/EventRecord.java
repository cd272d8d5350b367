/*
 * Holds one immutable event (timestamp, type, sequence, name, extra, version) and turns it into,
 * and back from, one tab-separated text line. Builder either starts a fresh record stamped with
 * the current time and Proxy.getVersion(), or parses a line written by serialize(). A failed parse
 * marks the builder invalid, so build() returns null.
 */
package com.albetor.sdk.event;

import com.albetor.sdk.proxy.Proxy;

public final class EventRecord {
	private static int formatVersion = 1;
	
	private final long timestamp;
	private final int type;
	private final int sequence;
	private final String name;
	private final String extra;
	private final String version;
	
	public EventRecord(Builder builder){
		this.timestamp = builder.timestamp;
		this.type = builder.type;
		this.sequence = builder.sequence;
		this.name = builder.name;
		this.extra = builder.extra;
		this.version = builder.version;
	}
	
	private int getType(){
		return this.type;
	}
	
	public final String serialize(){
		StringBuilder sb = new StringBuilder();
		// Only the three text fields are quoted; e.g. timestamp 1000, type 1, sequence 3, name a,
		// extra b and version v give 1000, 1 and 3 followed by "a", "b" and "v", all joined by
		// tabs, which Builder(String) reads back.
		sb.append(String.valueOf(timestamp) + "\t" + this.type + "\t" + this.sequence + "\t\"" + this.name + "\"" + "\t\"" + this.extra + "\"" + "\t" + "\"" + this.version + "\"");
		return sb.toString();
	}
	
	/**
	 * The key is type, sequence and name; timestamp, extra and version play no part, so two
	 * records differing only in those count as the same key.
	 */
	public final boolean isSameKey(EventRecord record){
		return record.type == this.type &&
				record.sequence == this.sequence &&
				record.name.equals(this.name);
	}
	
	public final int getSequence(){
		return this.sequence;
	}
	
	/**
	 * True when the argument's timestamp is strictly later than this one's, so equal timestamps
	 * give false.
	 */
	public final boolean isNewerThan(EventRecord record){
		return record.timestamp > this.timestamp;
	}
	
	public final String getName(){
		return this.name;
	}
	
	public final static class Builder{
		private long timestamp;
		private int type;
		private int sequence;
		private String name;
		private String extra;
		private String version;
		
		private boolean valid;
		
		/**
		 * A fresh builder is valid and already carries the current time and version; type,
		 * sequence, name and extra stay at their defaults until set.
		 */
		public Builder(){
			this.valid = true;
			this.version = Proxy.getVersion();
			this.timestamp = System.currentTimeMillis();
		}
		
		/**
		 * Needs at least six tab-separated fields and ignores any past the sixth; a bad number or
		 * an unquoted text field throws, and the catch marks the builder invalid.
		 */
		public Builder(String record){
			String[] terms = record.split("\t");
			if(terms == null || terms.length < 6){
				this.valid = false;
			}else{
				try{
					this.timestamp = Long.parseLong(terms[0]);
					this.type = Integer.parseInt(terms[1]);
					this.sequence = Integer.parseInt(terms[2]);
					this.name = Builder.unquote(terms[3]);
					this.extra = Builder.unquote(terms[4]);
					this.version = Builder.unquote(terms[5]);
					this.valid = true;
				}catch(Exception e){
					this.valid = false;
				}
			}
		}
		
		private Builder setTimestamp(long timestamp){
			this.timestamp = timestamp;
			return this;
		}
		
		// The stored type is always 1, whatever is passed in.
		public final Builder setType(int type){
			this.type = 1;
			return this;
		}
		
		/**
		 * Returns the text between the first pair of quotes: "abc" splits into an empty part and
		 * abc, giving abc, while "" splits into nothing and gives the empty string.
		 */
		private static String unquote(String s){
			String[] terms = s.split("\"");
			if(terms.length == 0){
				return "";
			}else{
				return terms[1];
			}
		}
		
		public final Builder setSequence(int sequence){
			this.sequence = sequence;
			return this;
		}
		
		public final Builder setName(String name){
			this.name = name;
			return this;
		}
		
		public final Builder setExtra(String extra){
			this.extra = extra;
			return this;
		}
		
		public final EventRecord build(){
			// A builder that failed to parse yields null, which callers must check.
			if(!this.valid){
				return null;
			}
			
			if(this.name == null){
				this.name = "";
			}
			return new EventRecord(this);
		}
	}
}
