/* Part of the school server replacement (see SchoolServer). */
package server;

class ScheduleRoutes {
	static void register(SchoolServer s) {
	}
}
