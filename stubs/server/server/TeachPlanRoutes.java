/* Part of the school server replacement (see SchoolServer). */
package server;

class TeachPlanRoutes {
	static void register(SchoolServer s) {
	}
}
