/* Part of the school server replacement (see SchoolServer). */
package server;

class MessageRoutes {
	static void register(SchoolServer s) {
	}
}
