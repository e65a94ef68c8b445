package me.SyraTor.gcc;

import stubserver.MySQLJobs;

/** Part 002 on the test database: the jobs both parts share. */
public class MySQLTest extends MySQLJobs {
	public MySQLTest() {
		super(22);
	}
}
