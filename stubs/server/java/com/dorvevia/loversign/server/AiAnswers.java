// A stand-in for the AI assistant's answering service (outside, not rebuilt): it answers every
// question by saying that no answering service is here, naming the question.
package com.dorvevia.loversign.server;

final class AiAnswers {

    private AiAnswers() {
    }

    static String answer(String question) {
        return "AI助手的回答服务不在这里，暂时无法回答“" + question + "”。";
    }
}
