// Stand-in for the base framework's DisruptorEngine, on an LMAX disruptor.
package com.lc.ibps.base.disruptor.engine;

import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lmax.disruptor.dsl.Disruptor;

import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PreDestroy;

import org.slf4j.MDC;
import org.springframework.stereotype.Component;

@Component
public class DisruptorEngine {
	private final Disruptor<AtomicReference<DisruptorModel<?>>> disruptor = new Disruptor<>(AtomicReference::new, 1024, runnable -> {
		Thread thread = new Thread(runnable, "disruptor-worker");
		thread.setDaemon(true);
		return thread;
	});

	public DisruptorEngine() {
		disruptor.handleEventsWith((event, sequence, endOfBatch) -> execute(event.getAndSet(null)));
		disruptor.start();
	}

	public void publishEvent(DisruptorModel<?> model) {
		disruptor.publishEvent((event, sequence) -> event.set(model));
	}

	private static <T> void execute(DisruptorModel<T> model) {
		if (model.getContext() != null) {
			MDC.setContextMap(model.getContext());
		}
		try {
			model.getExecution().apply(model.getExecutionInput());
		} catch (RuntimeException e) {
			Logger.getLogger(DisruptorEngine.class.getName()).log(Level.SEVERE, "disruptor job failed", e);
		} finally {
			MDC.clear();
		}
	}

	@PreDestroy
	public void shutdown() {
		disruptor.shutdown();
	}
}
