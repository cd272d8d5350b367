/*
 * Keeps event records as lines in one file. append and appendLine each add a line in append mode.
 * readAll first rewrites the file so each key keeps only its newest record, then returns the
 * file's bytes, or null if either step throws.
 */
package com.albetor.sdk.event;

import com.albetor.sdk.util.FileUtils2;
import com.albetor.sdk.util.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class EventStore {
	private static final String tag = Logger2.formatTag("EventStore");
	
	private final File file;
	
	public EventStore(File file){
		this.file = file;
	}
	
	// Rewrites the file keeping only the newest record per key.
	private static void compact(File file) throws Exception{
		RandomAccessFile raf = null;
		try {
			// Opening in rw mode creates the file when it does not exist, so compacting a missing
			// file leaves an empty one.
			raf = new RandomAccessFile(file, "rw");
            ArrayList<EventRecord> records = new ArrayList<EventRecord>(10);
            
            String line = null;
            while((line = raf.readLine()) != null){
            	EventRecord record;
				// Blank lines, such as the one left by the leading newline each append writes,
				// split into fewer than six fields and are dropped here.
				record = new EventRecord.Builder(line).build();
            	if(record != null){
            		mergeInto(records, record);
            	}
            }

            // Truncating also moves the file pointer back to 0, so the writes below start at the
            // beginning of the file.
            raf.setLength(0);
            for(EventRecord record : records){
            	raf.write(record.serialize().getBytes());
            	raf.write("\n".getBytes());
            }
		} catch(Throwable e){
			throw e;
		} finally {
			if(raf != null){
				try {
					raf.close();
					raf = null;
				} catch (IOException e) {}
			}
		}
	}
	
	/**
	 * An incoming record with a later timestamp replaces the stored one and goes to the end of the
	 * list; an equal or older one is dropped. E.g. stored 100 and incoming 200 replaces it, while
	 * incoming 100 keeps the earlier line.
	 */
	private static void mergeInto(ArrayList<EventRecord> container, EventRecord record){
		EventRecord existing = find(container, record);
		if(existing != null){
			if(existing.isNewerThan(record)){
				container.remove(existing);
			}else{
				return;
			}
		}
		container.add(record);
	}
	
	private static EventRecord find(ArrayList<EventRecord> container, EventRecord record){
		for(EventRecord existing : container){
			if(existing.isSameKey(record)){
				return existing;
			}
		}
		return null;
	}
	
	/**
	 * Each call opens the file in append mode and writes the newline before the record; exceptions
	 * are caught, so the caller gets no sign that a write failed.
	 */
	public final void append(EventRecord record){
		String s = record.serialize();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(this.file, true);
			out.write("\n".getBytes());
			out.write(s.getBytes());
			out.flush();
		}catch(Exception e){
			
		}finally{
			try {
				if(out != null){
					out.close();
				}
			} catch (IOException e) {

			}
		}
	}
	
	/**
	 * Writes the string as given, so a line that does not parse as a record is removed at the next
	 * compaction.
	 */
	public final void appendLine(String s){
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(this.file, true);
			out.write("\n".getBytes());
			out.write(s.getBytes());
			out.flush();
		}catch(Exception e){
			
		}finally{
			try {
				if(out != null){
					out.close();
				}
			} catch (IOException e) {

			}
		}
	}
	
	public final byte[] readAll(){
		try{
			compact(this.file);
			return FileUtils2.readBytes(this.file);
		} catch(Exception e){
			return null;
		}
	}
	
	public final boolean delete(){
		return FileUtils2.clearFile(this.file);
	}
}
