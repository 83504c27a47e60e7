/*
 * Checks that AbstractResource calls onBind with the controller object behind its proxy, and only
 * when a request binds a model attribute. The controller is wrapped in a class-based Spring proxy
 * and served through standalone MockMvc; /param reads a plain request parameter while /form binds
 * a Form. The bound field on the target records what onBind received, so the test inspects the
 * unproxied instance directly.
 */
package pl.quavavel.commons.spring.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

class AbstractResourceTest {

	public static class Form {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	@Controller
	public static class GreetingResource extends AbstractResource<GreetingResource> {
		/**
		 * Stays null until onBind runs, which lets the test see whether binding happened.
		 */
		GreetingResource bound;

		@GetMapping("/form")
		@ResponseBody
		public String form(@ModelAttribute Form form) {
			return form.getName();
		}

		@GetMapping("/param")
		@ResponseBody
		public String param(@RequestParam String name) {
			return name;
		}

		@Override
		protected void onBind(WebDataBinder binder, GreetingResource delegate) {
			bound = delegate;
		}
	}

	private static String body(MockMvc mvc, MockHttpServletRequestBuilder request) throws Exception {
		// Returns the response body only; the status is not checked.
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}

	@Test
	void handsUnproxiedSelfToOnBindWhenModelIsBound() throws Exception {
		GreetingResource resource = new GreetingResource();
		ProxyFactory factory = new ProxyFactory(resource);
		factory.setProxyTargetClass(true);
		// MockMvc dispatches to the proxy, while the assertions read the field on the target
		// behind it.
		MockMvc mvc = MockMvcBuilders.standaloneSetup(factory.getProxy()).build();

		assertEquals("bob", body(mvc, get("/param").param("name", "bob")));
		// A plain @RequestParam does not trigger onBind.
		assertNull(resource.bound);

		assertEquals("alice", body(mvc, get("/form").param("name", "alice")));
		// After the form is bound, onBind received the target instance itself, not the proxy.
		assertSame(resource, resource.bound);
	}
}
